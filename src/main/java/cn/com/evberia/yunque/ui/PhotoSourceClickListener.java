/*
 * Handles the choice of photo source. Item 0 opens the camera, writing to avatarFile with request
 * code 1; item 1 opens the gallery through SettingPersonal; any other index cancels the dialog.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PhotoSourceClickListener implements DialogInterface.OnClickListener {
	final SettingPersonal settings;

	PhotoSourceClickListener(SettingPersonal settings) {
		this.settings = settings;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) { // 从相机获取
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE", null);
			// The output extra makes the camera save the full image into avatarFile instead of
			// returning only a thumbnail.
			cameraIntent.putExtra("output", Uri.fromFile(settings.avatarFile));
			settings.startActivityForResult(cameraIntent, 1);
		} else if (which == 1) {
			SettingPersonal.openGallery(settings);
		} else {// 取消
			dialog.cancel();
		}
	}
}
