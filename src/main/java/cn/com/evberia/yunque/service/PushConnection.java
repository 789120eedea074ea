package cn.com.evberia.yunque.service;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 推送数据连接
 * 
 * */
final class PushConnection implements MqttCallback
{
	final PushService pushService;
	MqttClient connection;

	public PushConnection(final PushService servicePush, String sourceURL,
			String username) throws MqttException
	{
		pushService = servicePush;
		connection = null;
		// 以设备ID作为客户端标识建立连接
		String clientId = (new StringBuilder(String
				.valueOf(PushService.serviceName))).append("/")
				.append(servicePush.prefs.getString("deviceID", ""))
				.toString();
		connection = new MqttClient("tcp://" + sourceURL + ":"
				+ PushService.port, clientId, PushService.connection);

		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(PushService.reconnectEnabled);
		options.setKeepAliveInterval(PushService.keepAliveSeconds);
		connection.connect(options);

		// The callback is registered before subscribing, so messageArrived() and connectionLost()
		// below see every event after this point.
		connection.setCallback(this);

		// 订阅当前用户的主题
		sourceURL = (new StringBuilder(String
				.valueOf(PushService.serviceName))).append("/")
				.append(username).toString();

		// When isConnected() returns false, the serviceName/username topic is not subscribed, and this
		// constructor does not retry.
		if (connection != null && connection.isConnected())
		{
			try
			{
				connection.subscribe(new String[]
				{ sourceURL }, PushService.qosLevels);
			} catch (MqttException e)
			{
				try
				{
					connection.disconnect();
				} catch (MqttException ignored)
				{
				}
				throw e;
			}
		}

		// The attempt time is set and the keep-alive started even when the subscription was
		// skipped.
		servicePush.lastAttemptTime = System.currentTimeMillis();

		PushService.startKeepAlive(pushService);
	}

	public final void disconnect()
	{
		try
		{
			// The keep-alive is cancelled first. An MqttException from the close is swallowed, so
			// disconnect never throws it.
			pushService.cancelKeepAlive();
			connection.disconnect();
		} catch (MqttException ignored)
		{
		}
	}

	/**
	 * 消息到达
	 */
	@Override
	public final void messageArrived(String topic, MqttMessage message)
	{
		String s = new String(message.getPayload());
		PushService.showNotification(this.pushService, s);
	}

	/**
	 * 连接丢失
	 */
	@Override
	public final void connectionLost(Throwable cause)
	{
		pushService.cancelKeepAlive();
		PushService.clearConnection(pushService);

		// Without a network, reconnecting is left to NetworkReceiver.
		if (pushService.isNetworkConnected())
		{
			pushService.reconnect();
		}
	}

	@Override
	public final void deliveryComplete(IMqttDeliveryToken token)
	{
	}
}
