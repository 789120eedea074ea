/*
 * Keeps an MQTT push connection alive in an unbound service driven by action intents. START
 * connects, STOP disconnects and stops the service, KEEP_ALIVE publishes a keep-alive message, and
 * RECONNECT reconnects when the network is up. The started flag is mirrored in the isStarted
 * preference, so onCreate can resume a connection the process lost. A failed connect schedules a
 * RECONNECT alarm with a growing delay. The start, reconnect and keep-alive paths share
 * pushConnection through synchronized methods.
 */
package cn.com.evberia.yunque.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import cn.com.evberia.yunque.ui.MainTabActivity;

import com.unicom.yunque.R;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttException;

public class PushService extends Service {
   
	/**
	 * The action strings below are built from this value once, at class initialisation, so
	 * assigning serviceName later changes only the keep-alive topic and not the actions.
	 */
	public static String serviceName = "webContact";
	private static final String startAction = new StringBuilder(serviceName)
			.append(".START").toString();

	private static final String stopAction = new StringBuilder(serviceName)
			.append(".STOP").toString();
	
	static final String keepAliveAction = new StringBuilder(serviceName)
			.append(".KEEP_ALIVE").toString();

	private static final String reconnectAction = new StringBuilder(
			serviceName).append(".RECONNECT").toString();
	
	public static String notificationTitle = "云雀";
	
	SharedPreferences prefs;
	private ConnectivityManager connectivityManager;
	
	private BroadcastReceiver connectivityReceiver = new NetworkReceiver(this);
	
	PushConnection pushConnection;
	private boolean started;
	
	long lastAttemptTime;
	NotificationManager notificationManager;
	
	/**
	 * In MQTT, QoS 2 is exactly-once delivery, and the retain flag asks the broker to keep the
	 * last keep-alive message on its topic.
	 */
	static int[] qosLevels = { 2 };
	/**
	 * 等级
	 */
	private static int qos = 2;
	/**
	 * 是否保持
	 */
	private static boolean retained = true;
	
	static MqttClientPersistence connection = null;
	/**
	 * 1883 is the standard plain MQTT port; the keep-alive below is 60 × 15 = 900 seconds, within
	 * short range.
	 */
	static int port = 1883;
	/**
	 * 长连接
	 */
	static short keepAliveSeconds = 60 * 15;

	static boolean reconnectEnabled = true; // 重新连接

	@Override
	public void onCreate() {
		super.onCreate();
		lastAttemptTime = System.currentTimeMillis();
		prefs = super.getSharedPreferences("PushService", android.content.Context.MODE_PRIVATE);
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// isStarted persists across process death while the started field begins false, so this
		// resumes a connection that was active. The old keep-alive alarm is cancelled first.
		if (prefs.getBoolean("isStarted", false)) {
			cancelKeepAlive();
			startConnection();
		}
	}

	@Override
	public void onDestroy() {
		if (this.started) {
			stopConnection();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent == null || intent.getAction() == null) {
			// nothing will happen
			return;
		}
		if (intent.getAction().equals(stopAction)) {
			stopConnection();
			stopSelf();
		} else if (intent.getAction().equals(startAction)) {
			startConnection();
		} else if (intent.getAction().equals(keepAliveAction)) {
			sendKeepAlive();
		} else if (intent.getAction().equals(reconnectAction)) {
			// A RECONNECT alarm that fires while offline is dropped, and no new alarm is set here.
			boolean isNetworkAvailable = isNetworkConnected();
			if (isNetworkAvailable) {
				reconnect();
			}
		}
	}

	/**
	 * Shows a notification with the given text that opens the main screen
	 */
	static void showNotification(PushService service, String text) {
		// Notification id 0 is reused, so each call replaces the previous notification. Tapping it
		// opens MainTabActivity, and FLAG_AUTO_CANCEL then removes it.
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;
		notification.icon = R.drawable.icon;
		notification.when = System.currentTimeMillis();
		PendingIntent pending = PendingIntent.getActivity(service, 0,
				new Intent(service, MainTabActivity.class), 0);
		notification.setLatestEventInfo(service, notificationTitle, text, pending);
		service.notificationManager.notify(0, notification);
	}

	static void clearConnection(PushService service) {
		service.pushConnection = null;
	}

	/**
	 * Schedules the repeating keep alive alarm
	 */
	static void startKeepAlive(PushService service) {
		// This intent equals the one cancelKeepAlive builds (same class and action), so that
		// method can cancel this alarm. The alarm repeats every 1680000 ms, which is 28 minutes,
		// and first fires one interval from now. RTC_WAKEUP wakes the device for it.
		Intent intent = new Intent();
		intent.setClass(service, PushService.class);
		intent.setAction(PushService.keepAliveAction);
		PendingIntent pending = PendingIntent.getService(service, 0, intent, 0);
		((AlarmManager) service.getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 1680000L, 1680000L, pending);
	}

	private void setStarted(boolean started) {
		// commit writes the preference synchronously before the field changes, so a restarted
		// service reads the same state in onCreate.
		prefs.edit().putBoolean("isStarted", started).commit();
		this.started = started;
	}

	/**
	 * The connectivity receiver is registered only if connect set started, which connect does only
	 * when a deviceID is stored.
	 */
	private synchronized void startConnection() {
		if (started) {
			Log.w("PushService", "Attempt to start connection that is already active");
		} else {
			connect();
			if (started) {
				registerReceiver(connectivityReceiver, new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION));
			}
		}
	}

	private synchronized void stopConnection() {

		// started is true only after startConnection has registered the receiver, so the receiver
		// is unregistered only in that case.
		if (!started) {
			Log.w("PushService", "Attempt to stop connection not active.");
		} else {
			setStarted(false);
			unregisterReceiver(connectivityReceiver);
			cancelReconnect();
			if (pushConnection != null) {
				pushConnection.disconnect();
				pushConnection = null;
			}
		}
	}

	private synchronized void connect() {
		
		// Without a stored deviceID, connect makes no attempt and leaves started unchanged.
		String deviceID = prefs.getString("deviceID", null);
		if (deviceID != null) {
			lastAttemptTime = System.currentTimeMillis();
			try {
				// A successful construction resets the backoff interval to 10 seconds.
				pushConnection = new PushConnection(this, "push.example", deviceID);
				prefs.edit().putLong("retryInterval", 1000 * 10).commit();
			} catch (MqttException e) {
				if (isNetworkConnected())
		        {
		            // startTime was set just before this attempt, so now - startTime is how long
		            // the failed attempt took. If that is under retryInterval, the interval is
		            // multiplied by 4 and capped at 30 minutes: 10 s, 40 s, 160 s, 640 s, then
		            // 2560 s capped to 1800 s. Otherwise the interval drops back to 10 s.
		            long startTime = lastAttemptTime;

		            // retryInterval should never be 0
		            long retryInterval = prefs.getLong("retryInterval", 1000 * 10);
		            long now = System.currentTimeMillis();
		            long waitTime;

		            if (now - startTime < retryInterval)
		            {
		                // interval is too short (the last reconnect attempt was
		                // made a short while ago. We don't want to spam the user with
		                // repeated connections, so increase the wait interval.
		                retryInterval *= 4;
		                if (retryInterval > 1000 * 60 * 30) {
		                    // 30 minutes is long enough!
		                    retryInterval = 1000 * 60 * 30;
		                }
		                prefs.edit().putLong("retryInterval", retryInterval).commit();

		                // set the timer (using retryInterval)
		                // so that the user won't see too much stress
		                // of too many reconnect attempts in a very short period of time
		                waitTime = retryInterval;
		            }
		            else
		            {
		                // reset interval to 10 seconds
		                // we don't want to be resetted to 0 (in some cases)
		                retryInterval = 1000 * 10;
		                prefs.edit().putLong("retryInterval", retryInterval).commit();

		                // use the current retryInterval for the next reconnect attempt
		                waitTime = retryInterval;
		            }

		            // schedule the reconnect attempt
		            Intent intent = new Intent();
					intent.setClass(this, PushService.class);

					intent.setAction(PushService.reconnectAction);
		            // This intent matches the one cancelReconnect builds, so cancelReconnect can
		            // remove the alarm. AlarmManager.set with an equal PendingIntent replaces any
		            // earlier reconnect alarm.
		            PendingIntent pending =  PendingIntent.getService(this, 0, intent, 0);
		            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, now + waitTime, pending);
		        }
			}
			// started becomes true even after a failed attempt, so startConnection still registers
			// the receiver and reconnect, which requires started, can retry later.
			setStarted(true);
		}
	}

	/**
	 * Sends a Keep Alive message to the server
	 */
	private synchronized void sendKeepAlive() {
		try {
			if (started && pushConnection != null) {
				PushConnection conn = pushConnection;
				// The topic is serviceName plus /keepalive, for example webContact/keepalive. The
				// payload is the deviceID bytes in the default charset, or empty if no deviceID is
				// stored.
				String topic = new StringBuilder(serviceName).append("/keepalive").toString();
				String deviceID = conn.pushService.prefs.getString("deviceID", "");
				// When the client is absent or not connected, this keep-alive tick publishes
				// nothing and reports nothing.
				if (conn.connection != null) {
					if (conn.connection.isConnected())
						conn.connection.publish(topic, deviceID.getBytes(), qos, retained);
				}
			}
		} catch (MqttException e) {
			// On failure, the connection and any pending reconnect alarm are dropped. reconnect()
			// then rebuilds the connection through connect().
			pushConnection.disconnect();
			pushConnection = null;
			cancelReconnect();
			reconnect();
		}
	}

	/**
	 * Builds an intent equal to startKeepAlive's, so the PendingIntent matches and the repeating
	 * alarm is removed.
	 */
	final void cancelKeepAlive() {
		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		intent.setAction(PushService.keepAliveAction);
		PendingIntent pending =  PendingIntent.getService(this, 0, intent, 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(pending);
	}

	/**
	 * Cancel the reconnect timer
	 */
	public final void cancelReconnect() {
		// Matches the intent connect uses for its one-shot reconnect alarm, so only that alarm is
		// cancelled.
		Intent intent = new Intent();
		intent.setClass(this, PushService.class);
		intent.setAction(PushService.reconnectAction);
		PendingIntent pending =  PendingIntent.getService(this, 0, intent, 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(pending);
	}

	final synchronized void reconnect() {
		// Acts only while the service should be running and no connection object exists, so a late
		// RECONNECT after STOP, or while connected, does nothing.
		if (started && pushConnection == null) {
			connect();
		}
	}

	final boolean isNetworkConnected() {
		// No active network counts as disconnected.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo == null ? false : networkInfo.isConnected();
	}
	
}
