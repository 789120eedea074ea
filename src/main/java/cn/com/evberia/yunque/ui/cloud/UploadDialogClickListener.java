/*
 * Dismisses the upload progress dialog when its button is pressed and leaves the task it holds
 * untouched.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;

/**
 * 文件上传对话框按钮监听
 * <p>Title: UploadDialogClickListener.java</p>
 */
final class UploadDialogClickListener implements DialogInterface.OnClickListener {

	final FileUploadTask task;

	UploadDialogClickListener(FileUploadTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
