/*
 * Lets the user choose an avatar source from a list and crops the chosen image to a 64×64 square.
 * showAvatarSourceDialog passes the picked option to PhotoPickListener. onCameraResult crops the
 * fixed image file on external storage. onGalleryResult crops the URI returned in the result
 * intent. Both act only on RESULT_OK.
 */
package cn.com.evberia.yunque.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageButton;

import com.unicom.yunque.R;

import java.io.File;

/**
 * <b>description:</b> 头像选择及裁剪
 */
public final class AvatarPicker {
	boolean sdCardReady;
	Activity activity = null;
	/**
	 * onCameraResult always reads from this one path under the external storage root, and every
	 * instance shares it.
	 */
	private static final File avatarFile = new File(Environment.getExternalStorageDirectory() + "/image.png");
	Context	context = null;
	private	ImageButton	avatarButton = null;	
	private String avatarPath = "";
	
	public AvatarPicker(Context contx, Activity act) {
		this.context = contx;
		this.activity = act;
	}
	
	private void startCrop(Uri url) {
		if (url == null) {
			return;
		}
		// The crop request asks for a 1:1 aspect and a 64×64 output returned as data in the result
		// intent. The result comes back to the activity under request code 3. A null URI starts
		// nothing.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(url, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true); 
		this.activity.startActivityForResult(intent, 3);
	}
	
	public final void showAvatarSourceDialog() {
		String dialogTitle = "设置头像";
		String[] pickOptions = context.getResources().getStringArray(R.array.picked_avatar_item);    
		new AlertDialog.Builder(context)
			.setTitle(dialogTitle)
			.setNegativeButton(R.string.CancelButton, null)
			.setItems(pickOptions, new PhotoPickListener(this))
			.create()
			.show();
	}
	
	public final void onCameraResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			startCrop(Uri.fromFile(avatarFile));
		}
	}
	
	public final void onGalleryResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data.getData() != null) {
			startCrop(data.getData());
		} else {
			return;
		}
	}
}
