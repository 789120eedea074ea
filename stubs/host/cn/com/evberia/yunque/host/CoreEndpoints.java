/*
 * Server stand-in paths of issues 2 and 17: the base and the start (host code of the tests, not part of the app).
 */
package cn.com.evberia.yunque.host;

final class CoreEndpoints {

	private CoreEndpoints() {
	}

	static void register(AppServer server) {
	}
}
