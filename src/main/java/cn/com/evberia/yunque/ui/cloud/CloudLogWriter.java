/*
 * Inserts one row describing a cloud operation into the local cloudlog table on its own thread.
 * All values are captured in the constructor, so the time is when the writer was built, not when
 * run executes.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.ContentValues;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.TimeUtils;

	/**
	 * 写操作记录
	 */
	final class  CloudLogWriter extends Thread{
		final YunQueCloud cloud;
		ContentValues values = null;
		public CloudLogWriter(YunQueCloud c,String result, int controlType,
				String controlLabel) {
			cloud=c;
			values = new ContentValues();
			String currentTime = TimeUtils.getCurrentTime();

			// Falls back to "-1" when no account id is stored; both count columns are always
			// written as 0.
			values.put("userId", YunQueApplication.userPreferences.getString("account_id", "-1"));
			values.put("controltype", controlType);
			values.put("controllabel", controlLabel);
			values.put("result", result);
			values.put("localcount", 0);
			values.put("remotecount", 0);
			values.put("time", currentTime);
		}

		/**
		 * The database is closed in finally, even when opening or inserting fails; failures are
		 * only printed.
		 */
		public final void run() {
			super.run();
			try {
				cloud.localDb.openWritable();
				cloud.localDb.insert("cloudlog", values);
			} catch (Exception e) {
				System.out.println("error in Cloud:"+e.getMessage());
			} finally {
				cloud.localDb.close();
			}
		}

	}
