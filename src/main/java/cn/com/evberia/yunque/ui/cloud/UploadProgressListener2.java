/*
 * Converts the bytes written by the upload entity into a whole percentage of the task's
 * contentLength and reports it to the task.
 */
package cn.com.evberia.yunque.ui.cloud;

/**
 * 文件上传进度监听
 * <p>Title: UploadProgressListener2.java</p>
 */
final class UploadProgressListener2 implements cn.com.evberia.yunque.utils.ProgressListener {
	final FileUploadTask task;

	UploadProgressListener2(FileUploadTask task) {
		this.task = task;
	}

	@Override
	public final void onBytesWritten(long bytes) {
		// Example: 512 of 2048 bytes gives 0.25 × 100 = 25; without the float casts the division
		// would truncate to 0.
		task.reportProgress(new Integer[] { (int) (((float)bytes / (float)task.contentLength) * 100) });
	}

}
