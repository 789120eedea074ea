/*
 * Applies the results of Contacts work on the handler's thread, choosing the action by message
 * code. Code 0 resets to group 0 and rebuilds the group list. Code 2 reports a successful delete
 * and refreshes, and code 3 reports a failed one. Codes 4 and 5 both show the contact list, and
 * any other code does nothing.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

final class ContactsHandler extends Handler {
	final Contacts contacts;

	ContactsHandler(Contacts contacts1)
    {
        contacts = contacts1;
    }

	@Override
	public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 0:
        	// The group id is reset before the all-contacts click runs and the groups are rebuilt.
        	Contacts.currentGroupId = 0;
        	contacts.allContactButton.performClick();
        	ArrayList groups = Contacts.buildGroupNames();
        	contacts.groupAdapter = new GroupListAdapter(contacts, contacts, groups);
        	contacts.groupListView.setAdapter(contacts.groupAdapter);
        	break;
        case 2:
        	// The count comes from pendingAction. RemoveContactListener sets it to 1, for example,
        	// which gives 成功删除1位联系人.
        	Toast.makeText(contacts, 
        			(new StringBuilder("成功删除")).append(contacts.pendingAction).append("位联系人").toString(), 
        			Toast.LENGTH_SHORT).show();
        	contacts.exitSelectMode();
        	
        	// Not every path creates a progress dialog, so it is checked for null before
        	// dismissing.
        	if(contacts.progressDialog != null)
        		contacts.progressDialog.dismiss();
        	
        	contacts.app.setBusy(false);
        	contacts.app.onOperationSucceeded();
        	// refreshAll runs last, after select mode has ended and the app is no longer busy.
        	contacts.refreshAll();
        	break;
        case 3:
        	contacts.exitSelectMode();
        	if(contacts.progressDialog != null)
        		contacts.progressDialog.dismiss();
        	
        	contacts.app.onOperationFailed();
        	Toast.makeText(contacts, "删除联系人失败", Toast.LENGTH_SHORT).show();
        	break;
        case 4:
        	Contacts.showContactList(contacts);
        	break;
        case 5:
        	Contacts.showContactList(contacts);
        	break;
        default:
        	break;
        }
    }
}
