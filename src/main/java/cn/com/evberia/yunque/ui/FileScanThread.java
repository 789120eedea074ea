/*
 * Scans the local directory on a background thread and appends a FileEntry per file to the
 * activity's fileItems. It then posts what 1 to the activity's handler, or what 2 when the
 * directory is missing or holds no files.
 */
package cn.com.evberia.yunque.ui;

import java.io.File;
import java.text.SimpleDateFormat;

final class FileScanThread extends Thread {

	private FileScanThread(final BeeCloudLocalFile fileActivity) {
		super();
		activity = fileActivity;
	}

	FileScanThread(final BeeCloudLocalFile fileActivity, byte unused) {
		this(fileActivity);
	}

	@Override
	public final void run() {
		// Turns lastModified milliseconds into text such as "2020-01-31 13:05:09".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		File dir = new File(BeeCloudLocalFile.localDirectory);
		int fileCount;
		if (!dir.exists()) {
			this.activity.handler.obtainMessage(2).sendToTarget();
		} else {
			File[] files = dir.listFiles();
			// listFiles returns null when the path is not a readable directory, which is treated
			// like an empty one.
			if (files != null && (fileCount = files.length) != 0) {
				for (int i = 0; i < fileCount; i++) // 循环将信息保存到List
				{
					FileEntry entry = new FileEntry(this.activity);
					entry.name = files[i].getName();
					entry.size = files[i].length();
					entry.modifiedTime = formatter.format(files[i].lastModified());
					entry.extension = BeeCloudLocalFile.getFileType(files[i]);
					// Entries are appended to the existing list, which is not cleared first.
					this.activity.fileItems.add(entry);
				} // 通知主线程
				// Sent only after every entry is added, so the handler sees the full list.
				this.activity.handler.obtainMessage(1).sendToTarget();
			} else {
				this.activity.handler.obtainMessage(2).sendToTarget();
			}
		}
	}

	private final BeeCloudLocalFile activity;
}
