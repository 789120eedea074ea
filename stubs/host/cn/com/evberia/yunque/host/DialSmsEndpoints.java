/*
 * Server stand-in paths of issues 7-8: dial tab, SMS, greetings, invitations (host code of the tests, not part of the app).
 */
package cn.com.evberia.yunque.host;

final class DialSmsEndpoints {

	private DialSmsEndpoints() {
	}

	static void register(AppServer server) {
	}
}
