/*
 * Reacts to every change notification by reloading both groups and contacts; YunQueApplication
 * registers it on the contacts URI with descendants included.
 */
package cn.com.evberia.yunque;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

final class ContactsObserver extends ContentObserver
{
	final YunQueApplication application;

	ContactsObserver(final YunQueApplication application, final Handler handler)
	{
		super(handler);
		this.application = application;
	}

	@Override
	public final void onChange(final boolean selfChange)
	{
		Log.d("App", "监听到到联系人表发生变化");
		this.application.reloadData();
	}

}
