package cn.com.evberia.yunque.ui.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/** What the cloud tests share: the phone's XML parser and waiting for the app's background work. */
public final class CloudTestSupport {

	private CloudTestSupport() {
	}

	/**
	 * Android's SAX parser reports element local names (it keeps namespaces on), which the app's
	 * handlers read; the JVM's default one does not, so the tests use this one in its place.
	 */
	public static final class PhoneSaxParserFactory extends SAXParserFactory {
		private final SAXParserFactory jdk = SAXParserFactory
				.newInstance("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null);

		public PhoneSaxParserFactory() {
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
	 * Each test is a fresh start of the app on a phone with a memory card: the phone's parser, and
	 * the app's database helper (a process-wide singleton) made again for this test's application.
	 */
	public static void freshStart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		YunQueApplication.setSdCardMounted(true);
		System.setProperty("javax.xml.parsers.SAXParserFactory", PhoneSaxParserFactory.class.getName());
		Field instance = YunqueDbHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The intent of the last start of that service (the app starts others of its own). */
	public static Intent startedService(Class<?> service) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!service.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** Runs the main looper until the condition holds (the app's tasks run on real threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
