package cn.com.evberia.yunque.service;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.util.Date;

/**
 * Runs on the thread that created it. what 100 marks the upload_log row with state 1, what -110
 * with state -1, and any other code is ignored.
 */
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

		if (message.what != 0)
			if (message.what == 100)
			{
				// fileName and logId are read when the message arrives, so they must still
				// describe the upload that posted it.
				this.uploadService.uploading.remove(this.uploadService.fileName);

				// The row must match both logId and the current account_id. With no stored
				// account, "-1" is used and only rows with that userId change.
				YunqueDbHelper yqDb = YunqueDbHelper
						.getInstance(this.uploadService.context);
				yqDb.openWritable();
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
								.valueOf(this.uploadService.logId))).toString(),
								YunQueApplication.userPreferences.getString(
										"account_id", "-1") });

				yqDb.close();

			} else if (message.what == -110)
			{
				this.uploadService.uploading.remove(this.uploadService.fileName);

				// Same as the success branch, except the state is -1.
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
								.valueOf(this.uploadService.logId))).toString(),
								YunQueApplication.userPreferences.getString(
										"account_id", "-1") });

				yqDb.close();
			}
	}
}
