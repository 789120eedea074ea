/*
 * Runs on the looper of the thread that created it and records the outcome of each UploadThread,
 * whose obj is that thread; what 100 means success and -110 failure. Both paths remove the file
 * name from the service's uploading collection and update the matching upload_log row's state and
 * time, and any other code does nothing.
 */
package cn.com.evberia.yunque.service;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.util.Date;

final class UploadResultHandler extends Handler
{
	final UploadService uploadService;

	UploadResultHandler(UploadService uploadservice)
	{
		super();
		this.uploadService = uploadservice;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		UploadThread upload = (UploadThread) message.obj;

		if (message.what != 0)
			if (message.what == 100)
			{
				// The thread that posted the message names its own file and log row.
				this.uploadService.uploading.remove(upload.fileName);

				YunqueDbHelper yqDb = YunqueDbHelper
						.getInstance(this.uploadService.context);
				// The helper is opened for writing before the update and closed after it.
				yqDb.openWritable();
				// State 1 marks success and -1 failure, and time is the current moment in
				// UploadService.timeFormat. The row is matched by both the thread's logId and the
				// current account_id (default "-1"), so a row of another account is not changed.
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("state", 1);
				contentvalues.put("time",
						UploadService.timeFormat.format(new Date(System
								.currentTimeMillis())));
				// 更新本地上传成功数据
				yqDb.update("upload_log", contentvalues,
						"_id = ? and userId = ?",
						new String[]
						{ (new StringBuilder(String
								.valueOf(upload.logId))).toString(),
								YunQueApplication.userPreferences.getString(
										"account_id", "-1") });

				yqDb.close();

			} else if (message.what == -110)
			{
				this.uploadService.uploading.remove(upload.fileName);

				YunqueDbHelper yqDb = YunqueDbHelper
						.getInstance(this.uploadService.context);
				yqDb.openWritable();
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("state", -1);
				contentvalues.put("time",
						UploadService.timeFormat.format(new Date(System
								.currentTimeMillis())));
				// 更新本地上传失败数据
				yqDb.update("upload_log", contentvalues,
						"_id = ? and userId = ?",
						new String[]
						{ (new StringBuilder(String
								.valueOf(upload.logId))).toString(),
								YunQueApplication.userPreferences.getString(
										"account_id", "-1") });

				yqDb.close();
			}
	}
}
