/*
 * On a long press outside multi-select mode, shows the options menu for the pressed contact; rows
 * that are not contacts are ignored.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.model.Contact2;

final class ContactsItemLongClickListener implements AdapterView.OnItemLongClickListener {

  ContactsItemLongClickListener(Contacts outer) {
    contacts = outer;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    if (!contacts.multiSelectMode) {
      Object o = contacts.contactListView.getItemAtPosition(position);
      if (o instanceof Contact2) {
        Contacts.showContactOptions(contacts, (Contact2)o);
      }
    }
    // Returning false leaves the long press unconsumed, so the list may still deliver a click when
    // the finger lifts.
    return false;
  }

  final Contacts contacts;

}
