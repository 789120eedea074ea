package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import cn.com.evberia.yunque.YunQueApplication;

import com.android.internal.telephony.ISms;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/** What the group and picker tests share: the phone's SAX parser, waiting, the app's contact cache. */
public final class GroupsTestSupport {

	private GroupsTestSupport() {
	}

	/** Android's SAX parser keeps namespaces on, so handlers get local names; the JVM's default does not. */
	public static final class NamespaceSaxParserFactory extends SAXParserFactory {
		private final SAXParserFactory jdk = SAXParserFactory.newInstance(
				"com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null);

		public NamespaceSaxParserFactory() {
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

	/** Registers the phone's providers and the server, with the phone's XML parser and a new app database. */
	public static void setUp() {
		// the app keeps its database helper in a static: a new test gets its own database
		ReflectionHelpers.setStaticField(YunqueDbHelper.class, "instance", null);
		System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceSaxParserFactory.class.getName());
		Host.setUp();
	}

	/**
	 * Gives the phone an SMS service (Robolectric records what is sent): SmsManager.divideMessage asks
	 * it for the preferred subscription, which Robolectric does not answer on its own.
	 */
	public static void enableSms() {
		ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class[] { ISms.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? Integer.valueOf(1)
						: method.getReturnType() == boolean.class ? Boolean.FALSE : null);
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", true);
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", sms);
	}

	/** Taps the positive button of the dialog on screen (its handler runs on the main looper). */
	public static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds (the app's tasks run on real threads); fails after 10 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Lets the app load the phone's groups and contacts into its cache: its observer of the contacts
	 * starts one load for the changes made so far (idle first, so that no second load overlaps it).
	 */
	public static YunQueApplication loadContacts(final int count) throws Exception {
		final YunQueApplication app = (YunQueApplication) RuntimeEnvironment.getApplication();
		ShadowLooper.idleMainLooper();
		app.reloadData();
		until(() -> app.contactsLoaded && app.getContacts().size() == count);
		return app;
	}
}
