/*
 * Loads every call log entry for CallLogDetail's number on a background thread, newest first, and
 * hands them to the detail screen on the UI thread. doInBackground builds a list of Stats and
 * returns null when the number has no calls. onPostExecute reports the count, 0 for null, then
 * adds one row per entry in the same date order.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;

import cn.com.evberia.yunque.model.Stats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CallLogQueryTask extends AsyncTask {
	private CallLogQueryTask(CallLogDetail calllogdetail) {
		super();
		detail = calllogdetail;
	}

	protected final Object doInBackground(Object aobj[]) {
		List list = null;
		Context context = detail;
		String s = detail.number;
		Cursor cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, new String[] {
						"date", "type", "duration", "_id" },
				"number=?", new String[] { String.valueOf(s) }, "date DESC");
		if (cursor.getCount() > 0) {
			list = new ArrayList();
			// The cursor starts before the first row, so moveToNext is checked first and reaches
			// every row, ending the loop after the last one.
			do {
				if (!cursor.moveToNext())
					break;
				Stats stats = new Stats();
				// Columns are stored by projection index: type via setCount, duration via
				// setStatus, _id via setStartIndex, and date via setTimestamp.
				stats.setCount(cursor.getInt(1));
				stats.setStatus(cursor.getInt(2));
				stats.setStartIndex(cursor.getInt(3));
				stats.setTimestamp(cursor.getLong(0));
				list.add(stats);
			} while (true);
		}
		cursor.close();
		return list;
	}

	protected final void onPostExecute(Object obj) {
		int i = 0;
		List list = (List) obj;
		super.onPostExecute(list);
		if (list != null)
			i = list.size();
		detail.showCallCount(i);
		if (i > 0) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Stats stats = (Stats) iterator.next();
				detail.addCallRow(stats.getCount(), stats.getTimestamp(), stats
						.getStatus());
			}

			return;
		}
	}

	CallLogQueryTask(CallLogDetail calllogdetail, byte byte0) {
		this(calllogdetail);
	}

	final CallLogDetail detail;
}
