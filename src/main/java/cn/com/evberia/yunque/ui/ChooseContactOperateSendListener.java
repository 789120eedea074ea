/*
 * On the dialog click, sends one text to every contact in activity.selectedContacts, then shows a
 * toast and finishes the activity. The text is split with divideMessage and each part goes out in
 * its own sendTextMessage call, so two contacts and a three-part text make six calls.
 */
package cn.com.evberia.yunque.ui;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

final class ChooseContactOperateSendListener implements DialogInterface.OnClickListener {
	private final String message;
	
	final ChooseContactOperate activity;
	
	ChooseContactOperateSendListener(final ChooseContactOperate activity, final String message){
		super();
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    SmsManager smsManager = SmsManager.getDefault();
        ArrayList messages = smsManager.divideMessage(this.message);
        // This one broadcast PendingIntent is the sent callback for every part; no delivery intent
        // is passed.
        PendingIntent sentIntent = PendingIntent.getBroadcast(ChooseContactOperateSendListener.this.activity, 0, new Intent(), 0);
        Iterator contactIterator = ChooseContactOperateSendListener.this.activity.selectedContacts.iterator();
        while (contactIterator.hasNext()){
            ContactInfo contactInfo = (ContactInfo)contactIterator.next();
            Iterator iterator = messages.iterator();
            while (iterator.hasNext()){
                String messageText = (String)iterator.next();
                smsManager.sendTextMessage(contactInfo.number, null, messageText, sentIntent, null);
            }
        }
        // The toast appears once every sendTextMessage call has returned; it does not wait for
        // delivery.
        Toast.makeText(ChooseContactOperateSendListener.this.activity, "群发短信信息发送完成", Toast.LENGTH_SHORT).show();
        ChooseContactOperateSendListener.this.activity.finish();
	}
}
