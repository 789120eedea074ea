package cn.com.evberia.yunque.ui.cloud;

import android.content.ContentValues;

import cn.com.evberia.yunque.YunQueApplication;

/**
 * Thread that writes a cloud operation record to the log table
 * <p>Title: CloudLogThread.java</p>
 */
final class CloudLogThread extends Thread {

	ContentValues logValues = null;
	
	final Cloud cloud;

	/**
	 * @param ca the owning screen
	 * @param result the operation result
	 * @param type the control type
	 * @param label the control label
	 */
	public CloudLogThread(Cloud ca, String result, int type, String label) {
		this.cloud = ca;

		// The values are built on the calling thread, so the time records when the thread was
		// created, not when it runs.
		logValues = new ContentValues();

		String nowDate = cn.com.evberia.yunque.utils.TimeUtils.getCurrentTime();
		logValues.put("userId", YunQueApplication.userPreferences.getString(
				"account_id", ""));
		logValues.put("controltype", type);
		logValues.put("controllabel", label);
		logValues.put("result", result);
		// These records always store zero for both counts.
		logValues.put("localcount", 0);
		logValues.put("remotecount", 0);
		logValues.put("time", nowDate);
	}

	@Override
	public final void run() {
		super.run();

		try {
			cloud.database.openWritable();
			cloud.database.insert("cloudlog", logValues);
		} catch (Exception e) {
			// A failure is only printed; the row is not retried and the caller is not told.
			System.out.println("error in Cloud:" + e.getMessage());
		} finally {
			// Close runs even when openDatabase or insert throws.
			cloud.database.close();
		}
	}
}
