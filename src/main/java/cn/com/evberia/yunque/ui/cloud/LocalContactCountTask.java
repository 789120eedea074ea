/*
 * Counts the device contacts through ContactsHelper on a background thread, stores the number in
 * Cloud.localContactCount and then shows it in Cloud's local count label.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.os.AsyncTask;

import cn.com.evberia.yunque.utils.ContactsHelper;

import com.unicom.yunque.R;

/**
 * 统计本地联系人数目的异步任务
 */
final class LocalContactCountTask extends AsyncTask<Void, Integer, Integer> {
	
	final Cloud cloud;

	LocalContactCountTask(Cloud cloud) {
		this.cloud = cloud;
	}

	@Override
	protected final Integer doInBackground(Void... value) {

		// 初始化联系人数目
		this.cloud.localContactCount = ContactsHelper.countContacts(this.cloud.resolver);
		return this.cloud.localContactCount;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		// onPostExecute runs on the UI thread, so the label can be updated here.
		this.cloud.localCountView
				.setText(this.cloud.getString(R.string.local_contact_count, result)); // 显示联系人数目
	}

}
