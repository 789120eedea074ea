package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SmsNumberChoiceListener implements DialogInterface.OnClickListener {
	final SmsActionListener owner;

	SmsNumberChoiceListener(final SmsActionListener paramSmsActionListener) {
		this.owner = paramSmsActionListener;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// paramInt is the tapped item's index in the same phoneNames array given to setItems.
		Intent localIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + this.owner.detail.phoneNames[paramInt]));
		localIntent.putExtra("sms_body", "");
		this.owner.detail.startActivity(localIntent);
	}
}
