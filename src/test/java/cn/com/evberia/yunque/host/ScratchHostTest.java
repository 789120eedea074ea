package cn.com.evberia.yunque.host;

import static org.junit.Assert.*;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.*;
import android.provider.ContactsContract.*;
import android.provider.ContactsContract.Contacts;
import cn.com.evberia.yunque.YunQueApplication;
import java.io.*;
import java.net.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScratchHostTest {
	static String dump(Cursor c) {
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getColumnName(i)).append('=').append(c.getType(i) == Cursor.FIELD_TYPE_BLOB ? "blob" : c.getString(i)).append(' ');
			sb.append('\n');
		}
		c.close();
		return sb.toString();
	}

	@Test
	public void providers() throws Exception {
		Host.setUp();
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		final List<String> heard = new ArrayList<String>();
		cr.registerContentObserver(RawContacts.CONTENT_URI, true, new ContentObserver(null) { public void onChange(boolean s) { heard.add("raw"); } });
		cr.registerContentObserver(ContactsContract.AUTHORITY_URI, true, new ContentObserver(null) { public void onChange(boolean s) { heard.add("root"); } });
		cr.registerContentObserver(CallLog.Calls.CONTENT_URI, false, new ContentObserver(null) { public void onChange(boolean s) { heard.add("calls"); } });
		long a = Host.addContact("张三", new String[] {"13800138000", "010-6655"}, new String[] {"z@x.cn"}, "同事");
		long b = Host.addContact("Alice Wang", "15900001111");
		Host.addContact("李四", "13900002222");
		System.out.println("heard " + heard);
		System.out.println("path of root: [" + ContactsContract.AUTHORITY_URI.getPath() + "]");
		System.out.println(dump(cr.query(Contacts.CONTENT_URI, new String[]{"_id","photo_id","display_name","sort_key","has_phone_number"}, null, null, "sort_key COLLATE LOCALIZED asc")));
		System.out.println(dump(cr.query(Data.CONTENT_URI, null, "raw_contact_id=" + a, null, null)));
		System.out.println(dump(cr.query(Groups.CONTENT_SUMMARY_URI, new String[]{"_id","title","summ_count"}, null, null, null)));
		System.out.println(dump(cr.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, "+86 138-0013-8000"), null, null, null, null)));
		try { cr.query(CommonDataKinds.Phone.CONTENT_URI, new String[]{"dialer_number_header"}, null, null, null); fail(); } catch (IllegalArgumentException e) { System.out.println("IAE ok " + e.getMessage()); }
		System.out.println(dump(cr.query(CommonDataKinds.Phone.CONTENT_URI, new String[]{"_id","raw_contact_id","display_name","data1","sort_key"}, "sort_key glob '*[Zz]*[Ss]*'", null, "sort_key")));
		Host.addCall("13800138000", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis(), 0);
		System.out.println(dump(cr.query(CallLog.Calls.CONTENT_URI, null, null, null, null)));
		System.out.println("deleted all calls: " + cr.delete(CallLog.Calls.CONTENT_URI, null, null));
		Host.addSms("10086", "hello", 1, 1000); Host.addSms("10086", "bye", 2, 2000);
		cr.insert(Uri.parse("content://sms/sent"), new ContentValues());
		System.out.println(dump(cr.query(Uri.parse("content://mms-sms/conversations?simple=true"), null, null, null, null)));
		System.out.println(dump(cr.query(Uri.parse("content://mms-sms/conversations"), null, null, null, null)));
		// delete a raw contact, not as sync adapter
		System.out.println("del " + cr.delete(RawContacts.CONTENT_URI, "_id=" + b, null));
		System.out.println(dump(cr.query(RawContacts.CONTENT_URI, new String[]{"_id","contact_id","deleted","version"}, null, null, null)));
		System.out.println(dump(cr.query(Contacts.CONTENT_URI, new String[]{"_id","display_name"}, null, null, null)));
		// photo
		ContentValues v = new ContentValues(); v.put("raw_contact_id", a); v.put("mimetype", CommonDataKinds.Photo.CONTENT_ITEM_TYPE); v.put("data15", new byte[]{1,2,3}); v.put("is_super_primary", 1);
		cr.insert(Data.CONTENT_URI, v);
		InputStream in = Contacts.openContactPhotoInputStream(cr, ContentUris.withAppendedId(Contacts.CONTENT_URI, 1));
		System.out.println("photo " + (in == null ? null : in.available()));
		// group delete
		cr.delete(Groups.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build(), "title=?", new String[]{"同事"});
		System.out.println(dump(cr.query(Groups.CONTENT_URI, null, null, null, null)));
		ShadowLooper.idleMainLooper();
		System.out.println("heard " + heard);
	}

	@Test
	public void https() throws Exception {
		System.out.println("SSLSF from " + org.apache.http.conn.ssl.SSLSocketFactory.class.getClassLoader() + " " + org.apache.http.conn.ssl.SSLSocketFactory.class.getProtectionDomain().getCodeSource());
		System.out.println("DCCO from " + org.apache.http.impl.conn.DefaultClientConnectionOperator.class.getProtectionDomain().getCodeSource());
		System.out.println("providers " + java.util.Arrays.toString(java.security.Security.getProviders()));
		AppServer server = Host.setUp();
		server.on("/bqv2/x.php", r -> AppServer.Response.text("hi " + r.get("a")));
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.service.example/bqv2/x.php?a=1").openConnection();
		System.out.println("url conn: " + c.getResponseCode() + " " + new BufferedReader(new InputStreamReader(c.getInputStream())).readLine());
		org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
		org.apache.http.HttpResponse resp = client.execute(new org.apache.http.client.methods.HttpPost("https://www.upload.example/bqv2/x.php?a=2"));
		System.out.println("httpclient: " + org.apache.http.util.EntityUtils.toString(resp.getEntity()));
		System.out.println("http: " + org.apache.http.util.EntityUtils.toString(client.execute(new org.apache.http.client.methods.HttpPost("http://www.app.example/bqv2/x.php?a=3")).getEntity()));
		try {
			client.execute(new org.apache.http.client.methods.HttpPost("https://www.app.example/bqv2/x.php?a=4"));
			System.out.println("BAD: httpclient unverified host passed");
		} catch (Exception e) { System.out.println("httpclient hostname check ok: " + e); }
		try {
			new URL("https://www.app.example/bqv2/x.php").openConnection().getInputStream();
			System.out.println("BAD: unverified host passed");
		} catch (Exception e) { System.out.println("hostname check ok: " + e); }
	}

	@Test
	public void signInAndBroker() throws Exception {
		AppServer.Account acc = Host.signIn("13812345678", "secret1");
		System.out.println("account " + acc.id + " prefs " + YunQueApplication.userPreferences.getAll() + " configured " + YunQueApplication.isAccountConfigured());
		Host.startBroker();
		org.eclipse.paho.client.mqttv3.MqttClient cl = new org.eclipse.paho.client.mqttv3.MqttClient("tcp://push.example:1883", "t1", new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
		cl.connect();
		System.out.println("mqtt connected " + cl.isConnected());
		cl.disconnect();
	}
}
