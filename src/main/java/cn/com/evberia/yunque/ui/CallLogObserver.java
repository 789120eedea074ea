package cn.com.evberia.yunque.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class CallLogObserver extends ContentObserver {
	/**
	 * Creates a content observer.
	 * 
	 * @param list
	 *            The call log list to refresh on changes.
	 * 
	 * @param handler
	 *            The handler to run {@link #onChange} on, or null if none.
	 */
	CallLogObserver(RecentCallLogList list, Handler handler) {
		super(handler);
		this.list = list;
	}

	@Override
	public final void onChange(boolean selfChange) {
		list.refreshCallLogs();
	}

	final RecentCallLogList list;

}
