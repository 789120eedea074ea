package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import cn.com.evberia.yunque.utils.ContactsHelper;

final class SelectGroupListener implements android.content.DialogInterface.OnClickListener {
	final Contacts contacts;
	private final String groupName;
	
	SelectGroupListener(Contacts contacts1, String s){
		
		contacts = contacts1;
		groupName = s;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		// The group is deleted in the provider, then removeGroup runs. Message 0 then resets to
		// group 0 and reloads the groups.
		ContactsHelper.deleteGroup(Contacts.contentResolver, groupName);
		Contacts.removeGroup(groupName);
		contacts.uiHandler.sendEmptyMessage(0);
	}
}
