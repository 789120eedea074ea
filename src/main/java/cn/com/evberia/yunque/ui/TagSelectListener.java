package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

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
		contacts.useNumber(phn, action);
	}
}
