/*
 * Handles messages for the contact picker: message 1 shows its contacts, and every other code is
 * ignored.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;

final class ContactPickerHandler extends Handler {
	final ContactPicker picker;
	
	ContactPickerHandler(ContactPicker contactPicker)
    {
    	picker = contactPicker;
    }
	
	@Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
        	 return;
        case 1: // '\001'
            // Handler() binds to the looper of the thread that created it, so showContacts runs on
            // that thread whoever sends the message.
            ContactPicker.showContacts(picker);
            break;
        }
        
    }
}
