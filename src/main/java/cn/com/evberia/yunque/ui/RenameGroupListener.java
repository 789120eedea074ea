/*
 * Renames a group on confirm. Blank input shows a prompt. Otherwise the provider group with the
 * old title gets the new one, and the menu button and the screen title show it.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.ContactsHelper;
import cn.com.evberia.yunque.utils.UiHelper;

final class RenameGroupListener implements android.content.DialogInterface.OnClickListener {
	final Contacts contacts;
	private final EditText input;
	private final String oldName;
	private final Button button;
	
	RenameGroupListener(Contacts contacts1, EditText edittext, String s, Button button1){
		
		contacts = contacts1;
		input = edittext;
		oldName = s;
		button = button1;
	}

	public final void onClick(DialogInterface dialog, int which){
		String newName = input.getText().toString();
		// The trim is only used for this test. The name is stored and shown as typed, spaces
		// included.
		if ((newName == null) || (newName.trim().length() == 0))
			 UiHelper.getInstance( contacts ).showToast("请输入组名称", Toast.LENGTH_SHORT);
		else {
	        // The group is found by its old title, which was captured when the dialog was built.
	        ContactsHelper.updateGroupTitle(Contacts.contentResolver, oldName, newName);
	        
	        button.setText(newName);
	        contacts.titleLabel.setText(newName);
		}
	}
}
