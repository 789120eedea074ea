/*
 * Server stand-in paths of issues 3-6: contacts, details, company directory, groups, pickers (host code of the tests, not part of the app).
 */
package cn.com.evberia.yunque.host;

final class ContactEndpoints {

	private ContactEndpoints() {
	}

	static void register(AppServer server) {
	}
}
