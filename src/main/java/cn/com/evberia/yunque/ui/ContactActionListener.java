/*
 * Handles a pick from the per-contact action dialog by switching on the item index. Viewing and
 * editing open other screens, deleting asks for confirmation through Contacts, and the remaining
 * items go through handleContactAction.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.ui.contact.AddLocalContact;

final class ContactActionListener implements android.content.DialogInterface.OnClickListener {
	final Contacts contacts;
	private final Contact2 contact;
	/**
	 * The contact and list position this dialog was opened for are fixed at construction.
	 */
	private final int position;
	
	ContactActionListener(Contacts contactsActivity, Contact2 targetContact, int itemPosition){
		
		contacts = contactsActivity;
		contact = targetContact;
		position = itemPosition;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		switch (which) {
		case 0:// 查看
			Intent detailIntent = new Intent(contacts, ContactDetailView.class);
			// The detail screen gets the contact's type code under the key contactId.
			detailIntent.putExtra("contactId", contact.getTypeCode());
			contacts.startActivity(detailIntent);
			break;
		case 1:
			// Items 1, 2 and 5 all call handleContactAction, passing the item index as the last argument.
			Contacts.handleContactAction(contacts, contact, position, 1);
			break;
		case 2:
			Contacts.handleContactAction(contacts, contact, position, 2);
			break;
		case 3:// 编辑
			Intent editIntent = new Intent(contacts, AddLocalContact.class);
			// The raw contact id is cast to long for the extra, so the editor has to read it back
			// as a long.
			editIntent.putExtra("RAW_Contact_id", (long) contact.getRawContactId());
			contacts.startActivity(editIntent);
			break;
		case 4:
			Contacts.confirmDeleteContact(contacts, contact);
			break;
		case 5:
			Contacts.handleContactAction(contacts, contact, position, 5);
			break;
		// Indexes outside 0 to 5 do nothing.
		default:
			break;
		}
	}
}
