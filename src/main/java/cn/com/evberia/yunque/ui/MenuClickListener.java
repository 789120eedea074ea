/*
 * Handles clicks in the contacts screen's drop-down menu by comparing the clicked view with known
 * views. The local entry just closes the menu, the company entry closes it and opens the company
 * contacts screen, and the label toggles the menu.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;

final class MenuClickListener implements android.view.View.OnClickListener {
	final Contacts contacts;
	
	MenuClickListener(Contacts contactsActivity){
		contacts = contactsActivity;
	}
	
	public final void onClick(View view){
			
		if(view == contacts.localButton)
        {
            contacts.popupWindow.dismiss();
        } else
		 if(view == contacts.companyButton)
	        {
	            contacts.popupWindow.dismiss();
	            Intent intent = new Intent(contacts, CompanyContactsActivity.class);
	            contacts.startActivity(intent);
	        } else
	        if(view == contacts.actionLabelContainer)
	        {
	            // Tapping the label closes the menu while it is showing and opens it otherwise.
	            if(contacts.popupWindow.isShowing())
	            {
	            	contacts.popupWindow.dismiss();
	            } else
	            {
	            	// The menu is anchored below the label and shifted 60 pixels to the left.
	            	contacts.popupWindow.showAsDropDown(view, 0-60, 0);
	            }
	        }
	}
}
