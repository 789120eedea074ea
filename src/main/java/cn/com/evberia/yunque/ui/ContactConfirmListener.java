/*
 * Confirms a group change for the contacts selected in ChooseContact2. The action fixed at
 * construction decides what a click does. Action 0 removes them from the group and action 1 adds
 * them to it, in the contacts provider through ContactsHelper and in the app's own records. Every
 * click then shows a success toast and closes the screen, even when the action is neither 0 nor 1.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.ContactsHelper;

final class ContactConfirmListener implements
android.content.DialogInterface.OnClickListener {

	ContactConfirmListener(ChooseContact2 chooseContact2,int i) {
		contact = chooseContact2;
		action = i;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		switch(action){
		case 0:
			ContactsHelper.removeContactsFromGroup(contact.resolver,(new
					StringBuilder(contact.groupId+"")).toString(),
					ChooseContact2.collectSelectedIds(contact));
			contact.app.removeGroupFromContacts(contact.groupId,
					contact.selectedList);
			// The result code tells the caller which change was made: RESULT_CANCELED after a
			// removal, 1 after an addition.
			contact.setResult(Activity.RESULT_CANCELED);
			break;
		case 1:
			ContactsHelper.addContactsToGroup(contact.resolver,(new
					StringBuilder(contact.groupId+"")).toString(),
					ChooseContact2.collectSelectedIds(contact));
			contact.app.addGroupToContacts(contact.groupId,
					contact.selectedList);
			contact.setResult(1);
			break;
		}
		Toast.makeText(contact, "操作成功！", Toast.LENGTH_SHORT).show();
		
		contact.finish();
	}
	
	final ChooseContact2 contact;
	private final int action;
}
