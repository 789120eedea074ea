package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

final class TagSelectListener implements android.content.DialogInterface.OnClickListener {
	final Contacts contacts;
	private final CharSequence[] items;
	
	TagSelectListener(Contacts contacts1, CharSequence acharsequence[]){
		
		contacts = contacts1;
		items = acharsequence;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		// items must hold Strings; any other CharSequence fails this cast.
		String phn = (String)items[which];
	       contacts.callNumber(phn);
	}
}
