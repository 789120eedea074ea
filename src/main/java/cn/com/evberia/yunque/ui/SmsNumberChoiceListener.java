package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SmsNumberChoiceListener implements DialogInterface.OnClickListener {
	final SmsActionListener owner;

	SmsNumberChoiceListener(final SmsActionListener actionListener) {
		this.owner = actionListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// which is the tapped item's index in the same phoneNames array given to setItems.
		Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + this.owner.detail.phoneNames[which]));
		smsIntent.putExtra("sms_body", "");
		this.owner.detail.startActivity(smsIntent);
	}
}
