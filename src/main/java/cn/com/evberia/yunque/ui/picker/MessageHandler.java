/*
 * Handler that reads each message's what code and leaves the handling to the base class;
 * SelectedContactFragment keeps one static instance of it.
 */
package cn.com.evberia.yunque.ui.picker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int i = msg.what;
    }
}
