/*
 * On confirm, starts a GroupMembershipTask with the group id captured when the dialog was built.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

final class DeleteGroupListener implements android.content.DialogInterface.OnClickListener {
	final Contacts contacts;
	private final int groupId;
	
	DeleteGroupListener(Contacts contacts1, int i){
		
		contacts = contacts1;
		groupId = i;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		new GroupMembershipTask(contacts, (byte) 0).execute(new Integer[] { Integer.valueOf(groupId) });
	}
}
