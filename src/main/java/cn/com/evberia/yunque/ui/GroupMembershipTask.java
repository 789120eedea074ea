/*
 * Adds the selected contacts to the current group, or removes them from it, off the main thread.
 * It then leaves select mode and confirms with a toast. Each change is applied twice: to the
 * contacts provider using the ids from collectSelectedIds, and to the app's own record through
 * addGroupToContacts or removeGroupFromContacts.
 */
package cn.com.evberia.yunque.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.ContactsHelper;

import java.util.ArrayList;

final class GroupMembershipTask extends AsyncTask<Integer, Void, Void> {

	final Contacts contacts;

	private GroupMembershipTask(Contacts contacts) {
		super();
		this.contacts = contacts;
	}

	GroupMembershipTask(Contacts contacts, byte ignored) {
		this(contacts);
	}

	protected final Void doInBackground(Integer... params) {
		Integer groupOption = params[0];
		ArrayList<Integer> selectedContactIds = this.contacts
				.collectSelectedIds();
		// 0 removes and 1 adds. Any other value changes nothing, yet onPostExecute still shows the
		// success toast.
		switch (groupOption) {
		case 0: {
			ContactsHelper.removeContactsFromGroup(
					Contacts.contentResolver,
					new StringBuilder(String.valueOf(Contacts.currentGroupId))
							.toString(), selectedContactIds);
			this.contacts.app.removeGroupFromContacts(
					Contacts.currentGroupId, this.contacts.selectedContacts);
			break;
		}
		case 1:
			ContactsHelper.addContactsToGroup(
					Contacts.contentResolver,
					new StringBuilder(String.valueOf(Contacts.currentGroupId))
							.toString(), selectedContactIds);
			this.contacts.app.addGroupToContacts(Contacts.currentGroupId,
					this.contacts.selectedContacts);
			break;
		
		}
		return null;
	}

	protected final void onPostExecute(Void result) {
		this.contacts.exitSelectMode();
		Toast.makeText(this.contacts, "操作成功！", Toast.LENGTH_SHORT).show();
		return;
	}

}
