package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.com.evberia.yunque.model.Contact3;

final class TagSelectListener implements android.content.DialogInterface.OnClickListener {
	final Contacts contacts;
	private final CharSequence[] items;
	private final int action;
	
	TagSelectListener(Contacts contacts1, CharSequence acharsequence[], int action1){
		
		contacts = contacts1;
		items = acharsequence;
		action = action1;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		// Each item reads "label  number" and was built from phoneEntries in the same order, so the
		// number is taken from the entry at the picked index.
		String phn = ((Contact3) contacts.phoneEntries.get(which)).getNumber();
		// Action 2 texts the number, as handleContactAction does with one number; others call it.
		if (action == 2) {
			Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + phn));
			intent.putExtra("sms_body", "");
			contacts.startActivity(intent);
		} else {
			contacts.callNumber(phn);
		}
	}
}
