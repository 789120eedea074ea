/*
 * Starts one UploadThread per distinct file name, using the intent extras url, path, name,
 * filetype and isCloudDisk. For cloud-disk uploads it also writes a row to the local upload_log
 * table. A request without a url is ignored, and a name already in uploading only shows a toast.
 * The inserted row id is kept in logId and also set on the thread.
 */
package cn.com.evberia.yunque.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UploadService extends Service {

	private String url = "";
	private String filePath = "";
	String fileName = "";
	private String fileType = "";
	private UploadThread uploadTask;
	HashMap uploading;
	Context context = this;

	Handler handler =new UploadResultHandler(this);
	private boolean isCloudDisk;
	
	/**
	 * Formats log times as year-month-day with 24-hour time to the second.
	 */
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	//上传日志ID,对应本地数据库ID
	long logId;

	public UploadService() {
		super();
		uploading = new HashMap<String, String>();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				url = b.getString("url");
				
				// An empty or missing url ends the request before any other extra is read.
				if (TextUtils.isEmpty(url))
					return;
				
				filePath = b.getString("path");
				fileName = b.getString("name");
				fileType = b.getString("filetype");
				isCloudDisk= b.getBoolean("isCloudDisk");
				if (!uploading.containsKey(fileName)) {
					uploading.put(fileName, fileName);
					uploadTask = new UploadThread(this, url, filePath,
							fileName, fileType, isCloudDisk);
					uploadTask.start();
					
					if(isCloudDisk)
					{
						/**
						 * 记录上传日志到本地数据库
						 */
						YunqueDbHelper helper = YunqueDbHelper.getInstance(context);
						helper.openWritable();
						ContentValues values = new ContentValues();
						// userId falls back to "-1" when no account_id preference is stored.
						String userId = YunQueApplication.userPreferences.getString("account_id", "-1");
						values.put("userId", userId);
						values.put("name", fileName);
						values.put("type", fileType);
						values.put("time", timeFormat.format(new Date(System.currentTimeMillis())));
						// File.length returns 0 for a path that does not exist, so the size column
						// is 0 in that case.
						values.put("size", new File(filePath).length());
						logId = helper.insert("upload_log", values);
						uploadTask.logId = logId;
						helper.close();
					}
				} else {
					Toast.makeText(context, "正在上传中",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
