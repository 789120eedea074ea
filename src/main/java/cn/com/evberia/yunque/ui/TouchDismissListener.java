/*
 * Consumes every touch on its view. It first leaves multi-select mode if that is on, and otherwise
 * hides the group pane if it is showing.
 */
package cn.com.evberia.yunque.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements android.view.View.OnTouchListener {
	final Contacts contacts;
	
	TouchDismissListener(Contacts contacts1)
    {
        contacts = contacts1;
    }
	
	public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(contacts.multiSelectMode)
        {
        	contacts.exitSelectMode();
            return true;
        }
        if(contacts.groupPaneShown)
        {
        	contacts.showContacts();
            return true;
        } else
        {
            // The touch is consumed even when there is nothing to close, so it never reaches views
            // below.
            return true;
        }
    }
}
