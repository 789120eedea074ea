/*
 * A content observer that, for each change notification it receives, logs the event and makes
 * ServiceSynchContract's app reload its contact data; onChange runs on the thread of the Handler
 * given to the constructor.
 */
package cn.com.evberia.yunque.service;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

/**
 * 当联系人表发生变化时 调用onChange()来重新加载联系人
 * 
 * 
 */
final class ContactsObserver extends ContentObserver
{
	final ServiceSynchContract serviceSynchContract;

	ContactsObserver(ServiceSynchContract servicesynchcontract, Handler handler)
	{
		super(handler);
		this.serviceSynchContract = servicesynchcontract;
	}

	/**
	 * 联系人表发生变化时 调用
	 */
	@Override
	public final void onChange(boolean flag)
	{
		Log.d("ServiceSynchContract", "收到 联系人表发生变化 onChange()");
		this.serviceSynchContract.app.reloadData();
	}
}
