package cn.com.evberia.yunque.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.host.Host;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Push messages from the broker shown as notifications while the push service runs. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@Test
	public void aMessageToTheDeviceShowsANotificationUntilTheServiceStops() throws Exception {
		Host.startBroker();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("PushService", Context.MODE_PRIVATE).edit().putString("deviceID", "860000000000001")
				.commit();

		ServiceController<PushService> controller = Robolectric
				.buildService(PushService.class, new Intent("webContact.START")).create().startCommand(0, 1);
		final PushService service = controller.get();
		assertTrue(service.pushConnection.connection.isConnected());

		MqttClient server = new MqttClient("tcp://push.example:1883", "push-server", new MemoryPersistence());
		server.connect();
		server.publish("webContact/860000000000001", "明天上午开会".getBytes("UTF-8"), 2, false);
		server.disconnect();

		final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		CoreTestSupport.until(() -> shadowOf(notifications).getNotification(0) != null);
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals("云雀", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("明天上午开会", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		controller.withIntent(new Intent("webContact.STOP")).startCommand(0, 2);
		assertNull(service.pushConnection);
		assertFalse(app.getSharedPreferences("PushService", Context.MODE_PRIVATE).getBoolean("isStarted", true));
	}
}
