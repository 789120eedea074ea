/*
 * Turns the byte counts written by the multipart entity into a 0 to 100 percentage and reports it
 * to the upload task's progress dialog.
 */
package cn.com.evberia.yunque.ui.cloud;

import cn.com.evberia.yunque.utils.ProgressListener;

final class UploadProgressListener implements ProgressListener {

	final CloudFileUploadTask uploadTask;

	UploadProgressListener(CloudFileUploadTask task) {
		this.uploadTask = task;
	}

	/* (non-Javadoc)
	 * @see cn.com.evberia.yunque.utils.ProgressListener#onBytesWritten(long)
	 */
	@Override
	public final void onBytesWritten(long bytesWritten) {
		// For example, 512 of 2048 bytes gives 0.25 × 100 = 25; the float cast prevents integer
		// division from truncating the ratio to 0.
		uploadTask.reportProgress(new Integer[]{(int) ((((float) bytesWritten / uploadTask.totalBytes) * 100))});
	}

}
