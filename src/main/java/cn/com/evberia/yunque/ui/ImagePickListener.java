/*
 * Handles the three-item avatar source list: item 0 takes a photo, item 1 picks an existing image,
 * and any other index cancels the dialog.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class ImagePickListener implements DialogInterface.OnClickListener {
	ImagePickListener(SettingCenter settingcenter) {
		this.settingCenter = settingcenter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
        if (index == 0) {
        	Intent takePhoto = new Intent("android.media.action.IMAGE_CAPTURE", null);
        	// With EXTRA_OUTPUT the camera app writes the full picture into avatarFile instead of
        	// returning a thumbnail, and the result comes back under request code 1.
        	takePhoto.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(settingCenter.avatarFile));
            settingCenter.startActivityForResult(takePhoto, 1);
        } else if (index == 1) {
            SettingCenter.startPickImage(settingCenter);
        } else {
            dialog.cancel();
        }
    }

    final SettingCenter settingCenter;
}
