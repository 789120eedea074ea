/*
 * Fetches a stream for a BeeCloudContact on whatever thread runs it, then notifies that contact's
 * handler with message 1.
 */
package cn.com.evberia.yunque.ui;

import cn.com.evberia.yunque.utils.HttpUtil;

final class ContactLoader implements Runnable {
	final BeeCloudContact contact;

	ContactLoader(final BeeCloudContact contact1) {
		contact = contact1;
	}

	public final void run() {
contact.inputStream =
HttpUtil.fetchStream(BeeCloudContact.buildRequestParams(contact));

// The stream is stored before the message is sent, so the handler finds inputStream already set
// when it handles message 1.
contact.handler.obtainMessage(1).sendToTarget();
}
}
