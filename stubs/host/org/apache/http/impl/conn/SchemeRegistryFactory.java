/*
 * Stand-in of the Robolectric host (test code, not part of the app) for httpclient's SchemeRegistryFactory,
 * which DefaultHttpClient asks for its schemes. Under Robolectric the phone's own
 * org.apache.http.conn.ssl.SSLSocketFactory (android-all) takes the place of httpclient's, and httpclient
 * cannot use it through the SchemeSocketFactory interface, so https failed before connecting. Here https
 * gets the phone's SSLSocketFactory through the Scheme constructor that adapts such a factory, as on the
 * phone: TLS from the JVM's default context, host names verified.
 */
package org.apache.http.impl.conn;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

public final class SchemeRegistryFactory {

	private SchemeRegistryFactory() {
	}

	public static SchemeRegistry createDefault() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return registry;
	}

	public static SchemeRegistry createSystemDefault() {
		return createDefault();
	}
}
