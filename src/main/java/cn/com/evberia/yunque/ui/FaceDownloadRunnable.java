/*
 * Uploads SettingCenter's avatarFile under the name accountId.jpg, with userid and the signed key
 * in the query string. It then sends message 1 so that SettingCenterHandler shows the success
 * toast.
 */
package cn.com.evberia.yunque.ui;

import android.os.Message;

import cn.com.evberia.yunque.utils.HttpUtil;
import cn.com.evberia.yunque.utils.QuerySigner;

final class FaceDownloadRunnable implements Runnable {
	private FaceDownloadRunnable(SettingCenter settingcenter) {
		this.settingCenter = settingcenter;
	}

	@Override
	public final void run() {
		StringBuilder builder = new StringBuilder();
		builder.append("http://www.app-server.example/bqv2/mypic_face.php?userid=")
				.append(this.settingCenter.accountId);
		builder.append("&key=").append(
				QuerySigner.getInstance(this.settingCenter).buildAuthQuery());
		String url = builder.toString();
		// Any exception from the upload is printed and swallowed, so no message is sent and no
		// toast appears on failure.
		try {
			HttpUtil.uploadFile(
					url,
					new StringBuilder().append(this.settingCenter.accountId)
							.append(".jpg").toString(),
					this.settingCenter.avatarFile);
			Message message = new Message();
			message.what = 1;
			this.settingCenter.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	FaceDownloadRunnable(SettingCenter settingcenter, byte b) {
		this(settingcenter);
	}

	final SettingCenter settingCenter;
}
