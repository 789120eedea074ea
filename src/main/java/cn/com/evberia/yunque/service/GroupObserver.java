/*
 * On each change notification it receives, logs the event and asks ServiceSynchContract's app to
 * reload its groups through reloadGroups(); onChange runs on the thread of the Handler given to
 * the constructor.
 */
package cn.com.evberia.yunque.service;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

/**
 * 当Group表发生变化时 调用onChange()来重新加载群组
 * 
 * 
 */
final class GroupObserver extends ContentObserver
{
	final ServiceSynchContract serviceSynchContract;

	GroupObserver(ServiceSynchContract servicesynchcontract, Handler handler)
	{
		super(handler);
		this.serviceSynchContract = servicesynchcontract;
	}

	/**
	 * 当Group表发生变化时 调用
	 */
	@Override
	public final void onChange(boolean flag)
	{
		Log.d("ServiceSynchContract", "收到Group表发生变化 onChange()");

		this.serviceSynchContract.app.reloadGroups();

	}
}
