/*
 * Handles the create-group dialog's confirm. An empty or blank name shows a prompt. Otherwise
 * GroupSaveTask saves the name and the pending contacts are cleared.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.UiHelper;

final class CreateGroupListener implements
		android.content.DialogInterface.OnClickListener {
	final Contacts contacts;
	private final EditText input;

	CreateGroupListener(Contacts contacts1, EditText edittext) {
		contacts = contacts1;
		input = edittext;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString();
		// Blank means empty after trim, so "  " is rejected, while " a " passes and is saved
		// untrimmed.
		if (name == null || name.trim().length() == 0)
			UiHelper.getInstance( contacts ).showToast("请输入组名称", Toast.LENGTH_SHORT);
		else {
			// The task is started before clearPendingContacts runs.
			new GroupSaveTask(contacts, (byte) 0).execute(new String[] { name });
			Contacts.clearPendingContacts(contacts);
		}
	}
}
