/*
 * Confirms creating a group with the currently selected members. The name is trimmed and must not
 * be empty. A progress dialog is built, and the save task starts only if at least one id is
 * selected.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.utils.UiHelper;

import java.util.ArrayList;

final class CreateGroupWithMembersListener implements
		android.content.DialogInterface.OnClickListener {
	final Contacts contacts;
	private final EditText input;

	CreateGroupWithMembersListener(Contacts contacts1, EditText edittext) {

		contacts = contacts1;
		input = edittext;

	}

	public final void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString().trim();
		// After trim the name cannot be null, so only the length test has an effect.
		if (name == null || name.length() == 0)
			UiHelper.getInstance( contacts ).showToast("请输入组名称", Toast.LENGTH_SHORT);
		else {
			contacts.progressDialog = new ProgressDialog(contacts);
			contacts.progressDialog.setTitle(R.string.title_tip);
			contacts.progressDialog
					.setMessage(contacts
							.getString(R.string.title_create_group_and_add_group_member));
			ArrayList selectedIds = contacts.collectSelectedIds();
			// With nothing selected the method returns silently: the progress dialog was built but
			// is never shown, and no task runs.
			if (selectedIds == null || selectedIds.size() == 0)
				return;
			// The dialog is kept on contacts, where ContactsHandler dismisses
			// contacts.progressDialog after a delete.
			contacts.progressDialog.show();
			(new GroupSaveTask(contacts, (byte) 0))
					.execute(new String[] { name });
		}
	}
}
