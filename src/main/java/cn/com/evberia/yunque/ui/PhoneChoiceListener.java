/*
 * Opens an SMS composer for the number picked from the detail screen's list of phone numbers.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PhoneChoiceListener implements android.content.DialogInterface.OnClickListener {
	final SmsButtonListener parent;
	
	PhoneChoiceListener(SmsButtonListener smsButtonListener) {
		parent = smsButtonListener;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes phoneNumbers, the same array passed to setItems, so the picked row gives
		// its own number.
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO,  Uri.parse("smsto:" + parent.view.phoneNumbers[which]));
		// The message body starts empty.
		smsIntent.putExtra( "sms_body", "" );
        parent.view.startActivity(smsIntent);
	}
}
