package cn.com.evberia.yunque;

import java.util.concurrent.Callable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.shadows.ShadowLooper;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/** Waits for the app's background work (threads, AsyncTasks, the provider's query thread) in the core tests. */
public final class CoreTestSupport {

	private CoreTestSupport() {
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

	/** Parses as the phone does (see PhoneParserFactory). */
	public static void usePhoneParser() {
		System.setProperty("javax.xml.parsers.SAXParserFactory", PhoneParserFactory.class.getName());
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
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
}
