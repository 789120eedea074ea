/*
 * For each change notification it receives, logs the event and asks ServiceSynchContract's app to
 * reload its contact data through reloadData(); onChange runs on the thread of the Handler given
 * to the constructor.
 */
package cn.com.evberia.yunque.service;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

/**
 * 当RawContact表发生变化时 调用onChange()来重新加载联系人
 * 
 * 
 */
final class RawContactObserver extends ContentObserver
{
	final ServiceSynchContract serviceSynchContract;

	RawContactObserver(ServiceSynchContract servicesynchcontract,
			Handler handler)
	{
		super(handler);
		this.serviceSynchContract = servicesynchcontract;
	}

	/**
	 * 当RawContact表发生变化时 调用
	 */
	@Override
	public final void onChange(boolean flag)
	{
		Log.d("ServiceSynchContract", "收到RawContact表发生变化 onChange()");
		this.serviceSynchContract.app.reloadData();
	}
}
