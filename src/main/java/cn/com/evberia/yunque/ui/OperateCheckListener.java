/*
 * Applies a select-all checkbox change to the contact rows that follow it. The row's selected flag
 * takes the new state, and selectContactsAfter or deselectContactsAfter updates selectedContacts
 * from the stored position. The activity is then given the new count, and the list is redrawn so
 * every contact checkbox matches.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CompoundButton;

final class OperateCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    OperateCheckListener(ContactListAdapter contactlistadapter, ContactViewState contactviewstate, int i)
    {
        adapter = contactlistadapter;
        item = contactviewstate;
        position = i;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" onCheckedChanged isChecked:").append(flag).append(" show:").append(item.selected).toString());
        item.selected = flag;
        if(!flag)
            adapter.deselectContactsAfter(position);
        else
            adapter.selectContactsAfter(position);
        CompanyContactsActivity.updateSelectedCount(adapter.activity, adapter.activity.contactAdapter.selectedContacts.size());
        adapter.notifyDataSetChanged();
    }

    private final ContactViewState item;
    final ContactListAdapter adapter;
    private final int position;
}
