/*
 * Runs on the thread that created it: a message with what == 1 makes ChooseContact2 show its
 * contact list, and other messages are ignored.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;

final class ChooseContactHandler extends Handler {

	ChooseContactHandler(ChooseContact2 choosecontact) {
		super();
		contact = choosecontact;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		case 1:
			ChooseContact2.showContacts(contact);
			break;
		}
	}

	final ChooseContact2 contact;
}
