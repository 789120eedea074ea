/*
 * Server stand-in paths of issues 12-13: sign in, sign up, settings (host code of the tests, not part of the app).
 */
package cn.com.evberia.yunque.host;

final class AccountEndpoints {

	private AccountEndpoints() {
	}

	static void register(AppServer server) {
	}
}
