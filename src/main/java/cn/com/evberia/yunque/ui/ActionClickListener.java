/*
 * Toggles the contacts screen between its group pane and its contact list on a click, and leaves
 * multi-select mode first if it is on.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class ActionClickListener implements android.view.View.OnClickListener {
	final Contacts contacts;
	
	ActionClickListener(Contacts contacts1)
    {
        contacts = contacts1;
    }
	
	public final void onClick(View view)
    {
        // Select mode ends before either pane switch, so a switch never happens while a selection
        // is active.
        if(contacts.multiSelectMode)
        {
        	contacts.exitSelectMode();
        }
        if(contacts.groupPaneShown)
        {
        	contacts.showContacts();
            return;
        } else
        {
        	contacts.showGroups();
            return;
        }
    }
}
