/*
 * A service connection whose callbacks do nothing; YunQueApplication uses it so it can bind to the
 * sync service with BIND_AUTO_CREATE and later unbind.
 */
package cn.com.evberia.yunque;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class EmptyServiceConnection implements ServiceConnection
{
	final YunQueApplication application;

	public EmptyServiceConnection(final YunQueApplication application)
	{
		this.application = application;
	}

	@Override
	public final void onServiceConnected(final ComponentName className, final IBinder service)
	{/*占位实现*/}

	@Override
	public final void onServiceDisconnected(final ComponentName className)
	{/*占位实现*/}

}
