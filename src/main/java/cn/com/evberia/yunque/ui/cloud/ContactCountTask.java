/*
 * Counts the device contacts through the screen's content resolver off the UI thread, then shows
 * that count with the pending count in the backup info text.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.os.AsyncTask;

import com.unicom.yunque.R;

/**
 * 统计联系人数目异步任务
 * <p>Title: ContactCountTask.java</p>
 */
final class ContactCountTask extends AsyncTask<Object, Integer, Integer> {
	final YunQueCloud cloud;

	private ContactCountTask(YunQueCloud cloud) {
		this.cloud = cloud;
	}

	ContactCountTask(YunQueCloud cloud, byte ignored) {
		this(cloud);
	}

	@Override
	protected final Integer doInBackground(Object... params) {
		// contactCount is set here on the background thread, and onPostExecute sets it again on
		// the UI thread before it is shown.
		cloud.contactCount = cn.com.evberia.yunque.utils.ContactsHelper.countContacts(cloud.resolver);
		return cloud.contactCount;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		cloud.contactCount = result;
		// pendingCount keeps its earlier value until BackupStatusHandler stores a numeric reply.
		cloud.bkInfoText.setText(cloud.getString(
				R.string.contact_bk_info, cloud.contactCount, cloud.pendingCount));

	}

}
