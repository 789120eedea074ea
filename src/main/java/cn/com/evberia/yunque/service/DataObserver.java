/*
 * Receives change notifications, logs each one and asks ServiceSynchContract's app to reload its
 * data through reloadData(); the Handler passed to the constructor chooses the thread where
 * onChange runs.
 */
package cn.com.evberia.yunque.service;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

/**
 * 当DATA表发生变化时 调用onChange()来重新加载联系人
 * 
 * 
 */
final class DataObserver extends ContentObserver
{
	final ServiceSynchContract serviceSynchContract;

	DataObserver(ServiceSynchContract servicesynchcontract, Handler handler)
	{
		super(handler);
		this.serviceSynchContract = servicesynchcontract;
	}

	/**
	 * 当DATA表发生变化时 调用
	 */
	@Override
	public final void onChange(boolean flag)
	{
		Log.d("ServiceSynchContract", "收到 DATA表发生变化 onChange()");
		this.serviceSynchContract.app.reloadData();

	}
}
