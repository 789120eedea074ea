/*
 * In multi-select mode, toggles select-all on the current list. pendingPosition acts as the
 * toggle: 0 becomes 1, and after that the sign flips on each click, so 1 selects all and -1
 * clears. The pending contacts are used while an action is in progress, and the displayed contacts
 * otherwise.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class SortToggleListener implements android.view.View.OnClickListener {
	final Contacts contacts;
	
	SortToggleListener(Contacts contacts1){
		contacts = contacts1;
	}
	
	public final void onClick(View view)
    {
        if(contacts.multiSelectMode)
        {
            // The first click goes 0→1 and selects all, the second goes 1→-1 and clears, and the
            // third goes -1→1 and selects again.
            if(contacts.pendingPosition == 0)
            {
            	contacts.pendingPosition = 1;
            } else
            {
            	contacts.pendingPosition = -contacts.pendingPosition;
            }
            if(contacts.actionInProgress)
            {
                // The toggle has already flipped when a null list makes this return, so the next
                // click acts the opposite way.
                if(contacts.pendingContacts == null)
                {
                    return;
                }
                if(contacts.pendingPosition == 1)
                	Contacts.selectAll(contacts, contacts.pendingContacts);
                else
				 if(contacts.pendingPosition == -1)
				{
                	 Contacts.clearSelection(contacts, contacts.pendingContacts);
				}
                
                contacts.contactAdapter.notifyDataSetChanged();
                Contacts.reloadPendingGroups();
            } else
            if(contacts.displayedContacts != null)
            {
                if(contacts.pendingPosition == 1)
                {
                	Contacts.selectAll(contacts, contacts.displayedContacts);
                }else
                if(contacts.pendingPosition == -1)
                {
                	Contacts.clearSelection(contacts, contacts.displayedContacts);
                    
                }
                
                contacts.contactAdapter.notifyDataSetChanged();
                Contacts.reloadPendingGroups();
            }
        }
    }
}
