/*
 * Worker task that downloads the avatar into avatarFile from the pic URL saved in prefs, with the
 * signed key appended. It then posts message 7 so the handler refreshes the avatar.
 */
package cn.com.evberia.yunque.ui;

import android.os.Message;

import cn.com.evberia.yunque.utils.BitmapUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

final class PicDownloadRunnable2 implements java.lang.Runnable {

	final SettingPersonal settings;

	PicDownloadRunnable2(SettingPersonal settings) {
		this.settings = settings;
	}

	public final void run() {
		try {
			String faceUrl = settings.prefs.getString("pic", "");// 读取
			// An empty pic preference gives a URL that starts with ?key=. If the download throws,
			// the error is only logged and message 7 is not sent.
			String downloadUrl =faceUrl+"?key="+QuerySigner.getInstance(settings).buildAuthQuery();
			BitmapUtils.download(downloadUrl,
					settings.avatarFile);
			Message msg = new Message();
			msg.what = 7;
			settings.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
