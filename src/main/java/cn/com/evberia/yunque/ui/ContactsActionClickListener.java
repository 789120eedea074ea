/*
 * Handles the contact screen's action buttons: with nothing selected it shows a toast, otherwise
 * it dispatches on selectMode and, in modes 2 and 3, on which button was tapped.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.widget.Toast;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.utils.UiHelper;

final class ContactsActionClickListener implements View.OnClickListener {

  ContactsActionClickListener(Contacts outer) {
    contacts = outer;
  }

  @Override
  public final void onClick(View v) {
    if (contacts.selectedCount > 0) {
      switch (contacts.selectMode) {
      // Modes 0 and 1 ignore which button was tapped and confirm a group member change, passing
      // their own mode number.
      case 0:
        Contacts.confirmGroupMemberChange(contacts, 0);
        break;
      case 1:
        Contacts.confirmGroupMemberChange(contacts, 1);
        break;
      case 2:
        switch (v.getId()) {
        case R.id.group_con_1:
          // For group id 0 or -1, the first button opens the new-group dialog instead of a member
          // change.
          if (Contacts.currentGroupId == 0 || Contacts.currentGroupId == -1) {
            contacts.showNewGroupDialog();
          } else {
            Contacts.confirmGroupMemberChange(contacts, 0);
          }
          break;
        case R.id.group_con_2:
          Contacts.prepareSmsRecipients(contacts);
          break;
        case R.id.group_con_3:
          contacts.confirmDeleteSelected();
          break;
        }
        break;
      case 3:
        // Mode 3 has no branch for group_con_3, so a tap on it does nothing.
        switch (v.getId()) {
        case R.id.group_con_1:
          Contacts.confirmGroupMemberChange(contacts, 0);
          break;
        case R.id.group_con_2:
          Contacts.prepareSmsRecipients(contacts);
          break;
        }
        break;
      }
    } else {
  	  UiHelper.getInstance(contacts).showToast("请先选择联系人！", Toast.LENGTH_SHORT);
    }
  }

  final Contacts contacts;

}
