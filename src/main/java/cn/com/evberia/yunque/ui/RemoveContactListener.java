/*
 * On confirm, deletes one raw contact in the provider, removes it from the shown list and sends
 * message 2, so ContactsHandler reports one deletion and refreshes.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.utils.ContactsHelper;

final class RemoveContactListener implements android.content.DialogInterface.OnClickListener {
	final Contacts contacts;
	private final Contact2 contact;
	
	RemoveContactListener(Contacts contacts1, Contact2 contact2){
		
		contacts = contacts1;
		contact = contact2;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		ContactsHelper.deleteRawContact(Contacts.contentResolver, contact.getRawContactId());
        contacts.displayedContacts.remove(contact);
        // pendingAction is the count the success toast shows, so it is set to 1 before the message
        // is sent.
        contacts.pendingAction = 1;
        contacts.uiHandler.obtainMessage(2).sendToTarget();
	}
	
}
