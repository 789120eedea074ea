/*
 * Stand-in for the phone and its network around the app (host code of the tests and of the start, not
 * part of the app): the one entry point that registers the phone's provider stand-ins and services,
 * makes the JVM parse XML as the phone does, starts the server stand-in and the push broker, signs an
 * account in, and seeds contacts, groups, calls and SMS through the ContentResolver as the phone's own
 * apps would.
 */
package cn.com.evberia.yunque.host;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.service.ContactXmlHandler;
import cn.com.evberia.yunque.utils.HashUtil;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.android.internal.telephony.ISms;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class Host {

	private static final String BROKER = Host.class.getName() + ".broker";

	private Host() {
	}

	/**
	 * Once per test, a phone as the app finds it on a fresh start: its providers (contacts, call log,
	 * SMS, the media scanner), its SMS service, its memory card mounted, the JVM's XML parser made the
	 * phone's, and the app's database helper (a static that outlives a test here) made anew. Then starts
	 * the server stand-in; returns it.
	 */
	public static AppServer setUp() {
		// an account check that an earlier test's screen started ends before this test's account is set
		for (Thread check : accountChecks()) {
			try {
				check.join(10000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (ShadowContentResolver.getProvider(ContactsContract.AUTHORITY_URI) == null) {
			Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
			Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
			ShadowContentResolver.registerProviderInternal("mms-sms",
					Robolectric.setupContentProvider(SmsProvider.class, "sms"));
			Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
			// SmsManager.divideMessage asks the SMS service for the preferred subscription
			ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", true);
			ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", Proxy.newProxyInstance(
					ISms.class.getClassLoader(), new Class[] { ISms.class }, (proxy, method, args) ->
					method.getReturnType() == int.class ? Integer.valueOf(1)
							: method.getReturnType() == boolean.class ? Boolean.FALSE : null));
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			YunQueApplication.setSdCardMounted(true);
			System.setProperty("javax.xml.parsers.SAXParserFactory", PhoneParserFactory.class.getName());
			ReflectionHelpers.setStaticField(YunqueDbHelper.class, "instance", null);
		}
		return AppServer.get();
	}

	/** The threads now in YunQueApplication.syncFromServer, the app's account check with the server. */
	public static Set<Thread> accountChecks() {
		Set<Thread> threads = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if ("syncFromServer".equals(frame.getMethodName())) {
					threads.add(thread.getKey());
				}
			}
		}
		return threads;
	}

	/** The phone's SAX parser reports local names (namespaces on), which the app's handlers match; the JVM's does not. */
	public static final class PhoneParserFactory extends SAXParserFactory {
		private final SAXParserFactory jdk = SAXParserFactory
				.newInstance("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null);

		public PhoneParserFactory() {
			jdk.setNamespaceAware(true);
		}

		@Override
		public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
			return jdk.newSAXParser();
		}

		@Override
		public void setFeature(String name, boolean value)
				throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
			jdk.setFeature(name, value);
		}

		@Override
		public boolean getFeature(String name)
				throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
			return jdk.getFeature(name);
		}
	}

	/**
	 * Creates the account on the server stand-in (or takes the one of that name) with the password hash
	 * that the app makes, and leaves the app as SignInTask leaves it after a successful sign-in: the
	 * profile of the sign-in answer (account.profile as &lt;user&gt; attributes) stored by the app's
	 * ContactXmlHandler, the sign-in history, and YunQueApplication.saveAccount.
	 */
	public static AppServer.Account signIn(String username, String password) throws Exception {
		AppServer server = setUp();
		String hash = HashUtil.hash(password.getBytes());
		AppServer.Account account = server.accountByName(username);
		if (account == null) {
			account = server.createAccount(username, hash);
		}
		if (!account.profile.containsKey("username")) {
			account.profile.put("username", username);
		}
		if (!account.profile.containsKey("cloudid")) {
			account.profile.put("cloudid", String.valueOf(account.id));
		}
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(AccountEndpoints.userXml(account))),
				new ContactXmlHandler());
		YunQueApplication.defaultPreferences.edit().putString("last_user_id", username)
				.putString("account_history", username + ",").putBoolean("hasLoadedOnes", false).commit();
		YunQueApplication.saveAccount(YunQueApplication.userPreferences.getString("account_id", "-1"),
				YunQueApplication.userPreferences.getString("yq_id", "-1"), hash);
		return account;
	}

	/** The group of that title that is not deleted, made visible if there is none; returns its id. */
	public static long addGroup(String title) {
		Cursor cursor = resolver().query(Groups.CONTENT_URI, new String[] { Groups._ID }, "title = ? AND deleted = 0",
				new String[] { title }, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put(Groups.TITLE, title);
		values.put(Groups.GROUP_VISIBLE, 1);
		return ContentUris.parseId(resolver().insert(Groups.CONTENT_URI, values));
	}

	/** A contact with mobile numbers; returns its raw contact id. */
	public static long addContact(String name, String... phones) throws Exception {
		return addContact(name, phones, null, null);
	}

	/**
	 * A contact in one batch: its name, mobile numbers and home e-mails (each may be null) and the
	 * group of that title (made if missing; null for none); returns its raw contact id.
	 */
	public static long addContact(String name, String[] phones, String[] emails, String group) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValues(new ContentValues()).build());
		ops.add(data(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
		for (int i = 0; phones != null && i < phones.length; i++) {
			ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, phones[i])
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		for (int i = 0; emails != null && i < emails.length; i++) {
			ops.add(data(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, emails[i])
					.withValue(Email.TYPE, Email.TYPE_HOME).build());
		}
		if (group != null) {
			ops.add(data(GroupMembership.CONTENT_ITEM_TYPE).withValue(GroupMembership.GROUP_ROW_ID, addGroup(group)).build());
		}
		ContentProviderResult[] results = resolver().applyBatch(ContactsContract.AUTHORITY, ops);
		return ContentUris.parseId(results[0].uri);
	}

	private static ContentProviderOperation.Builder data(String mimetype) {
		return ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, mimetype);
	}

	/**
	 * A call of the log (type CallLog.Calls.INCOMING_TYPE, OUTGOING_TYPE or MISSED_TYPE, date in
	 * milliseconds, duration in seconds), with the contact's name cached as the phone does; returns its id.
	 */
	public static long addCall(String number, int type, long date, int duration) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.DURATION, duration);
		values.put(CallLog.Calls.NEW, type == CallLog.Calls.MISSED_TYPE ? 1 : 0);
		Cursor cursor = resolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor.moveToFirst()) {
			values.put(CallLog.Calls.CACHED_NAME, cursor.getString(0));
		}
		cursor.close();
		return ContentUris.parseId(resolver().insert(CallLog.Calls.CONTENT_URI, values));
	}

	/** A message of the SMS store (type 1 received, 2 sent), date in milliseconds; returns its id. */
	public static long addSms(String address, String body, int type, long date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("type", type);
		values.put("date", date);
		return ContentUris.parseId(resolver().insert(Uri.parse("content://sms"), values));
	}

	/** Starts the MQTT broker on port 1883 of the address that push.example resolves to (once per JVM). */
	public static synchronized void startBroker() throws Exception {
		if (System.getProperties().get(BROKER) != null) {
			return;
		}
		Properties config = new Properties();
		config.setProperty("host", InetAddress.getByName("push.example").getHostAddress());
		config.setProperty("port", "1883");
		config.setProperty("allow_anonymous", "true");
		config.setProperty("persistence_enabled", "false");
		config.setProperty("telemetry_enabled", "false");
		final Server broker = new Server();
		broker.startServer(new MemoryConfig(config));
		System.getProperties().put(BROKER, new Runnable() {
			public void run() {
				broker.stopServer();
			}
		});
	}

	/** Stops the broker, as a lost connection to it. */
	public static synchronized void stopBroker() {
		Runnable stop = (Runnable) System.getProperties().remove(BROKER);
		if (stop != null) {
			stop.run();
		}
	}

	private static ContentResolver resolver() {
		setUp();
		return RuntimeEnvironment.getApplication().getContentResolver();
	}
}
