/*
 * Reacts to connectivity broadcasts for PushService. When the networkInfo extra reports a
 * connection it asks the service to reconnect. When it does not and a push connection exists, it
 * disconnects, cancels pending reconnects and clears the connection.
 */
package cn.com.evberia.yunque.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

/**
 * 监听网络连接状态的变化
 * 
 * */
final class NetworkReceiver extends BroadcastReceiver
{
	final PushService pushService;

	NetworkReceiver(PushService pushservice)
	{
		super();
		this.pushService = pushservice;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{

		boolean flag;
		NetworkInfo obj = (NetworkInfo) intent.getParcelableExtra("networkInfo");
		if (obj != null
				&& obj.isConnected())
			flag = true;
		else
			flag = false;

		// 网络已连接,则重新连接
		if (flag)
		{
			pushService.reconnect();
		}
		// 网络已断开且存在推送连接,则断开连接
		else if (pushService.pushConnection != null)
		{
			pushService.pushConnection.disconnect();
			pushService.cancelReconnect();
			PushService.clearConnection(pushService);
		}
	}
}
