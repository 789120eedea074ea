/*
 * Server stand-in paths of issues 14-16: tools tab, BFH, OCR, notepad (host code of the tests, not part of the app).
 */
package cn.com.evberia.yunque.host;

final class ToolsEndpoints {

	private ToolsEndpoints() {
	}

	static void register(AppServer server) {
	}
}
