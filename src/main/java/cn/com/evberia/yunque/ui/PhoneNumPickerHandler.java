/*
 * Message 1, the code ContactQueryHandler2 sends once contacts are loaded, makes the picker show
 * its contacts. Other codes are ignored.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;

final class PhoneNumPickerHandler extends Handler {
	PhoneNumPickerHandler(PhoneNumPicker phoneNumPicker) {
		super();
		picker = phoneNumPicker;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			PhoneNumPicker.showContacts(picker);
			break;
		default:
			break;
		}
	}

	final PhoneNumPicker picker;
}
