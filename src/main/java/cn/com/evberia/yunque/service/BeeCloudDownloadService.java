/*
 * Starts one background download per distinct file name and writes the fetched stream to external
 * storage. onStart reads url, name, action and className from the intent and records the name in
 * downloading. It then starts a DownloadThread, or only shows a toast if that name is already
 * recorded. writeStream copies the stream in bufferSize chunks and reports progress, completion or
 * failure to handler as messages. getDirectory makes a folder under saveDir and leaves its path in
 * savePath.
 */
package cn.com.evberia.yunque.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.UiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class BeeCloudDownloadService extends Service {

	private String url = "";
	String name = "";
	/**
	 * Chunk size for writeStream; each read of up to 4096 bytes posts one progress message.
	 */
	private int bufferSize = 4096;
	private DownloadThread downloadTask;
	String saveDir;// 下载路径的根路径
	String savePath;// 下载文件所在目录，以"/"结尾
	int fileSize;
	/**
	 * Keyed and valued by file name; containsKey on this map is the duplicate check in onStart.
	 */
	HashMap downloading;
	Context context = this;
	int count = 0;
	private NotificationManager notificationManager;
	Handler handler = new DownloadHandler(this);
	String action;
	private String className;

	public BeeCloudDownloadService() {
		super();
		downloading = new HashMap<String, String>();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// saveDir ends with a slash so getDirectory can append a folder name to it directly.
		saveDir = Environment.getExternalStorageDirectory().getAbsoluteFile()
				+ "/";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		url = intent.getStringExtra("url");

		name = intent.getStringExtra("name");
		action = intent.getStringExtra("action");
		className = intent.getStringExtra("className");
		// A request for a name that is already recorded starts no second thread and only shows a
		// toast.
		if (!downloading.containsKey(name)) {
			downloading.put(name, name);
			UiHelper.getInstance(context);
			UiHelper.showToast("文件" + name + "开始下载", Toast.LENGTH_LONG);
			downloadTask = new DownloadThread(this, url, action);
			downloadTask.start();
		} else {
			UiHelper.getInstance(context);
			UiHelper.showToast("已在下载中", Toast.LENGTH_LONG);
		}

	}

	/**
	 * Returns an empty file at that location by deleting and recreating an existing one. If the
	 * delete fails, the old file is returned unchanged.
	 */
	public static File createFile(File parent, String filename)
			throws IOException {
		File file = new File(parent, filename);
		if (file.exists()) {
			boolean success = file.delete();
			if (success)
				file.createNewFile();
		} else {
			file.createNewFile();
		}
		return file;
	}

	public final File writeStream(File file, InputStream inputStream) {
		OutputStream outputStream = null;
		File result = file;
		try {
			outputStream = new FileOutputStream(file);
			// With the 4096-byte buffer, a 10000-byte stream takes at least three reads, such as
			// 4096, 4096 and 1808, and each read posts one what-0 message with the chunk length in
			// arg1. Completion is what 100 and failure is what -110.
			byte[] buffer = new byte[bufferSize];
			int n = 0;
			while (-1 != (n = inputStream.read(buffer))) {
				outputStream.write(buffer, 0, n);
				// progress: bytes read in this chunk
				handler.obtainMessage(0, n, 0)
				.sendToTarget();
			}
			// download finished
			handler.obtainMessage(100, 100, 0)
					.sendToTarget();
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
			handler.obtainMessage(-110).sendToTarget();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// null is returned when copying failed; the partial file is removed.
		if (result == null) {
			file.delete();
		}
		return result;
	}

	public final File getDirectory(String file) {
		File path = null;
		// mkdir creates only the last path level, and its result is ignored, so a folder that
		// already exists is accepted.
		path = new File(saveDir + file);
		path.mkdir();
		savePath = path.getPath() + "/";
		return path;
	}

}
