/*
 * Server stand-in paths of issues 9-11: cloud tab, cloud disk, shared files, players (host code of the tests, not part of the app).
 */
package cn.com.evberia.yunque.host;

final class CloudEndpoints {

	private CloudEndpoints() {
	}

	static void register(AppServer server) {
	}
}
