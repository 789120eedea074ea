/*
 * Keeps the adapter's selectedContacts map in step with one contact row's checkbox, keyed by the
 * row's groupId, which holds the contact id. Checking adds a Contact built from the row unless
 * that id is already stored, and unchecking removes it. Either way the activity is then given the
 * new size of the selection.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CompoundButton;

import cn.com.evberia.yunque.model.Contact;

final class ContactCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    ContactCheckListener(ContactListAdapter contactlistadapter, ContactViewState contactviewstate)
    {
        adapter = contactlistadapter;
        item = contactviewstate;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(flag)
        {
            // This guard keeps an existing entry. When getView restores a checked state with
            // setChecked(true), the resulting callback therefore does not replace the stored
            // Contact.
            if(!adapter.selectedContacts.containsKey(Integer.valueOf(item.groupId)))
            {
                Contact contact = new Contact();
                contact.setId(item.groupId);
                contact.setName(item.photoPath);
                contact.setNote(item.remark);
                contact.setAddress(item.email);
                adapter.selectedContacts.put(Integer.valueOf(item.groupId), contact);
            }
        } else
        {
            adapter.selectedContacts.remove(Integer.valueOf(item.groupId));
        }
        CompanyContactsActivity.updateSelectedCount(adapter.activity, adapter.activity.contactAdapter.selectedContacts.size());
    }

    private final ContactViewState item;
    final ContactListAdapter adapter;
}
