/*
 * Handles the choice made in an avatar source dialog. Item 0 launches the camera with request code
 * 1, item 1 opens an image picker with request code 2, and any other index does nothing. Results
 * come back to owner.activity under those request codes.
 */
package cn.com.evberia.yunque.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;

import java.io.File;

final class PhotoPickListener implements DialogInterface.OnClickListener {
	final AvatarPicker owner;

	PhotoPickListener(AvatarPicker picker) {
		owner = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// Stores the mount check on the owner; without a mounted card, a toast is shown and
			// the camera is not started.
			owner.sdCardReady = YunQueApplication.isSdCardMounted();
			if (owner.sdCardReady) {
				// The camera writes the shot to image.png at the root of external storage.
				captureIntent.putExtra("output", Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/image.png")));
				owner.activity.startActivityForResult(captureIntent, 1);
			} else {
				Toast.makeText(owner.context, "SD卡不存在",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			Intent pickIntent = new Intent("android.intent.action.GET_CONTENT");
			pickIntent.addCategory("android.intent.category.OPENABLE");
			pickIntent.setType("image/*");
			owner.activity.startActivityForResult(pickIntent, 2);
			break;
		}
	}
}
