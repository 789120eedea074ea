/*
 * Runs on the thread that owns the handler and reacts to what 1, which ContactQueryHandler3 sends
 * once picker.contacts is filled.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;

final class PickerHandler extends Handler {
	PickerHandler(final YunQueUserPhonePicker arg) {
		picker = arg;
	}

	@Override
	public final void handleMessage(Message msg) {//因为查询这种耗时的操作是在子线程中完成的，因此需要发送消息给主线程
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Other message codes are ignored.
			YunQueUserPhonePicker.showContactList(picker);
			break;
		default:
			break;
		}
	}
	
	private final YunQueUserPhonePicker picker;
}
