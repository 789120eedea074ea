package cn.com.evberia.yunque.service;

import com.a.a.a_2;

/**
 * 推送数据连接
 * 
 * */
final class PushConnection implements com.a.a.af
{
	final PushService pushService;
	a_2 connection;

	public PushConnection(final PushService servicePush, String sourceURL,
			String username) throws com.a.a.o
	{
		pushService = servicePush;
		connection = null;
		connection = com.a.a.k.a("tcp://" + sourceURL + "@"
				+ PushService.port, PushService.connection);

		// 以设备ID作为客户端标识建立连接
		sourceURL = (new StringBuilder(String
				.valueOf(PushService.serviceName))).append("/")
				.append(servicePush.prefs.getString("deviceID", ""))
				.toString();
		connection.a(sourceURL, PushService.reconnectEnabled,
				PushService.keepAliveSeconds);

		// The callback is registered before subscribing, so a() and b() below see every event
		// after this point.
		connection.a(this);

		// 订阅当前用户的主题
		sourceURL = (new StringBuilder(String
				.valueOf(PushService.serviceName))).append("/")
				.append(username).toString();

		// When b() returns false, the serviceName/username topic is not subscribed, and this
		// constructor does not retry.
		if (connection != null && connection.b())
		{
			connection.a(new String[]
			{ sourceURL }, PushService.qosLevels);
		}

		// The attempt time is set and the keep-alive started even when the subscription was
		// skipped.
		servicePush.lastAttemptTime = System.currentTimeMillis();

		pushService.timerStartKeepAlive();
	}

	public final void disconnect()
	{
		try
		{
			// The keep-alive is cancelled first. A com.a.a.u from the close is swallowed, so
			// disconnect never throws it.
			pushService.cancelKeepAlive();
			connection.a();
		} catch (com.a.a.u ignored)
		{
		}
	}

	/**
	 * 消息到达
	 */
	@Override
	public final void a(byte[] abyte0)
	{
		String s = new String(abyte0);
		this.pushService.processMessage(s);
	}

	/**
	 * 连接丢失
	 */
	@Override
	public final void b()
	{
		pushService.cancelKeepAlive();
		pushService.onDisconnected();

		// Without a network, reconnecting is left to NetworkReceiver.
		if (pushService.isNetworkConnected())
		{
			pushService.reconnect();
		}
	}
}
