/*
 * Stores a sent message in the company_sms table, then adds it to the on-screen list.
 * doInBackground inserts a row with the account, recipient, text and type and records the new row
 * id. onPostExecute builds the list item from that id and the current time, clears the text box
 * and redraws.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.util.Date;

final class SaveSmsTask  extends AsyncTask {

	final CompanySMSActivity activity;
	/**
	 * Written on the background thread and read in onPostExecute; it stays 0 if the insert throws.
	 */
	int rowId;

	SaveSmsTask(CompanySMSActivity companysmsactivity) {
		super();
		activity = companysmsactivity;
	}

	private Void saveSms() {
		YunqueDbHelper yunquedbhelper = YunqueDbHelper
				.getInstance(activity);
		yunquedbhelper.openWritable();
		ContentValues contentvalues = new ContentValues();
        contentvalues.put("userId", YunQueApplication.userPreferences.getString(
                    "account_id", "-1"));
        contentvalues.put("sendTo", activity.recipient);
        contentvalues.put("content", activity.contentEdit.getText().toString());
        contentvalues.put("type", Integer.valueOf(activity.messageType));
        try{
			yunquedbhelper.openWritable();
			rowId = (int) yunquedbhelper.insert("company_sms", contentvalues);
		} catch (Exception exception) {
			return null;
		} finally {
			yunquedbhelper.close();
        }
		return null;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return saveSms();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		SmsItem smsitem = new SmsItem();
		smsitem.setId(rowId);
		smsitem.setRecipient(activity.recipient);
		smsitem.setContent(activity.contentEdit.getText().toString());
		smsitem.setTime(CompanySMSActivity.timeFormat.format(new Date(System
				.currentTimeMillis())));
		//列表添加一条数据
		activity.smsItems.add(smsitem);
		activity.contentEdit.setText(null);
		activity.smsAdapter.notifyDataSetChanged();
	}
}
