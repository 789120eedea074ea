package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;

/**
 * This handler is bound to the creating thread's looper. It calls showContacts on message 1 and
 * drops other codes.
 */
final class ChoosePhonesHandler extends Handler {

	final ChoosePhones activity;
	
	ChoosePhonesHandler(final ChoosePhones activity){
		super();
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
            	ChoosePhones.showContacts(activity);
                break;
        }
    }
}
