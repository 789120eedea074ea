/*
 * Dispatches the group menu's items on the Contacts screen. Two items enter select mode with
 * different modes, and the others rename the current group, add members to it or dissolve it.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.widget.Button;

final class ContactMenuListener implements android.content.DialogInterface.OnClickListener {
	final Contacts contacts;
	private final Button button;
	
	ContactMenuListener(Contacts contacts1, Button button1){
		
		contacts = contacts1;
		button = button1;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		switch (which) {
		case 0:
			// Items 0 and 3 differ only in the mode value they set before entering select mode (3
			// versus 0).
			contacts.selectMode = 3;
			contacts.enterSelectMode();
			break;
		case 1:
			// The current group id is passed as decimal text, so group 7 becomes "7". The button
			// goes along so that the rename can change its label.
			Contacts.showRenameGroupDialog(contacts, button,
					(new StringBuilder()).append(Contacts.currentGroupId).toString(),
					contacts.currentGroupName);
			break;
		case 2:
			Contacts.pickGroupMembers(contacts);
			break;
		case 3:
			contacts.selectMode = 0;
			contacts.enterSelectMode();
			break;
		case 4:
			Contacts.confirmDissolveGroup(contacts,
					(new StringBuilder()).append(Contacts.currentGroupId).toString(),
					contacts.currentGroupName);
			break;
		default:
			break;
		}
	}
}
