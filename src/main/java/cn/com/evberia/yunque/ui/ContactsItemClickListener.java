/*
 * Handles taps on the contact list. Position 0 works only in multi-select mode, where it flips
 * pendingPosition between select-all (1) and clear-all (-1). A tap on a contact opens its detail
 * screen outside multi-select mode, or changes that contact's selection inside it. pendingPosition
 * 0 means no bulk action is pending, and every single contact tap resets it to 0. After each
 * selection change the adapter is refreshed and the pending groups are reloaded.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.model.Contact2;

final class ContactsItemClickListener implements AdapterView.OnItemClickListener {

  ContactsItemClickListener(Contacts outer) {
    contacts = outer;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Contact2 contact;
    Object o = contacts.contactListView.getItemAtPosition(position);
    if (position == 0) {
      if (contacts.multiSelectMode) {
    	  // 0 becomes 1; otherwise the sign flips, so 1 and -1 alternate.
    	  if(contacts.pendingPosition == 0)
    		  contacts.pendingPosition = 1;
    	  else{
    		  contacts.pendingPosition = -contacts.pendingPosition;
    	  }
        // Both lists are cleared first, so select-all rebuilds selectedContacts from scratch.
        contacts.selectedContacts.clear();
        contacts.contactsWithGroups.clear();
        if (contacts.displayedContacts != null) {
          int size = contacts.displayedContacts.size();
          if (contacts.pendingPosition == 1) {
           for (int i = 0; i < size; i++) {
             // Select-all adds a new Contact2 built from each displayed contact and marks that new
             // object primary.
             contact = new Contact2((Contact2) contacts.displayedContacts.get(i));
             contact.setPrimary(true);
             contacts.selectedContacts.add(contact);
           }
           contacts.selectedCount = size;
          } else if (contacts.pendingPosition == -1) {
           for (int i = 0; i < size; i++) {
        	   contact = (Contact2) contacts.displayedContacts.get(i);
               contact.setPrimary(false);
           }
           contacts.selectedCount = 0;
          }
          // selectedCount is set again from pendingPosition, so it ends at size or at 0 whichever
          // branch ran.
          contacts.selectedCount = contacts.pendingPosition == 1 ? size : 0;
          contacts.selectAllCheckBox.setChecked(contacts.pendingPosition == 1);
          contacts.contactAdapter.notifyDataSetChanged();
          Contacts.reloadPendingGroups();
        }
      }
    } else {
      if (o instanceof Contact2) {
        contact = (Contact2)o;
        if (!contacts.multiSelectMode) {      
          Intent intent = new Intent(contacts, ContactDetailView.class);
          // The detail screen receives getTypeCode as contactId, and its result comes back with
          // request code 1005.
          intent.putExtra("contactId", contact.getTypeCode());
          contacts.startActivityForResult(intent, 1005);
        } else {
          // Right after a bulk action a tap does not toggle: after select-all it unselects the
          // contact, and after clear-all it selects it, whatever its primary flag says.
          if (1 == contacts.pendingPosition){
            contact.setPrimary(false);
            Contacts.unselectContact(contacts, contact.getRawContactId());
            --contacts.selectedCount;
          }else if(-1 == contacts.pendingPosition){
            contact.setPrimary(true);
            contacts.selectedContacts.add(contact);
            ++contacts.selectedCount;
          }else{
        	 if (contact.isPrimary()) {
                 contact.setPrimary(false);
                 Contacts.unselectContact(contacts, contact.getRawContactId());
                 --contacts.selectedCount;
               } else {
                 contact.setPrimary(true);
                 contacts.selectedContacts.add(contact);
                 ++contacts.selectedCount;
               }
          }
          // With pendingPosition back at 0, the next tap toggles according to the contact's
          // primary flag.
          contacts.pendingPosition = 0;
          contacts.contactAdapter.notifyDataSetChanged();
          Contacts.reloadPendingGroups();
        }
      }
    }
  }

  final Contacts contacts;

}
