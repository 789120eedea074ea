/*
 * Reads the avatar address stored under pic in userPreferences and appends the signed key as a
 * query parameter. It downloads the image into SettingCenter's avatarFile, then sends message 7 so
 * that SettingCenterHandler calls loadAvatar.
 */
package cn.com.evberia.yunque.ui;

import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.BitmapUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

final class PicDownloadRunnable implements Runnable {
	private PicDownloadRunnable(SettingCenter settingcenter) {
		this.settingCenter = settingcenter;
	}

	@Override
	public final void run() {
		try {
			SharedPreferences preferences = YunQueApplication
					.userPreferences;
			String avatarUrl = preferences.getString("pic", "");
			// An empty or missing pic value skips the download and sends no message.
			if (!TextUtils.isEmpty(avatarUrl)) {
				StringBuilder builder = new StringBuilder();
				builder.append(avatarUrl).append("?key=");
				builder.append(QuerySigner.getInstance(this.settingCenter)
						.buildAuthQuery());
				BitmapUtils.download(builder.toString(),
						this.settingCenter.avatarFile);
				Message message = new Message();
				message.what = 7;
				this.settingCenter.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	PicDownloadRunnable(SettingCenter settingcenter, byte b) {
		this(settingcenter);
	}

	final SettingCenter settingCenter;
}
