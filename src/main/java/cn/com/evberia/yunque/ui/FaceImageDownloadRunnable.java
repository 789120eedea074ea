/*
 * Background job that sends the local avatar file to the server as <accountId>.jpg, with the
 * signed key in the query. It then posts message 1 to the SettingPersonal handler, which shows the
 * face-upload success toast.
 */
package cn.com.evberia.yunque.ui;

import android.os.Message;

import cn.com.evberia.yunque.utils.HttpUtil;
import cn.com.evberia.yunque.utils.QuerySigner;

final class FaceImageDownloadRunnable implements Runnable {
	final SettingPersonal settings;

	FaceImageDownloadRunnable(SettingPersonal settings) {
		this.settings = settings;
	}

	@Override
	public final void run() {
		String downloadUrl = "http://www.server.example/bqv2/mypic_face.php?userid=" + settings.accountId 
				+ "&key=" + QuerySigner.getInstance(settings).buildAuthQuery();
		try {
			HttpUtil.uploadFile(downloadUrl, settings.accountId + ".jpg", settings.avatarFile);
			Message msg = new Message();
			msg.what = 1;
			settings.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
