/*
 * Closes the upload progress dialog when its background button is pressed, leaving the upload task
 * running; the stored task reference is never read.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;

final class UploadBackgroundListener implements DialogInterface.OnClickListener {

	final CloudFileUploadTask uploadTask;

	UploadBackgroundListener(CloudFileUploadTask task) {
		uploadTask = task;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
