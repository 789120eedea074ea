package cn.com.evberia.yunque.ui;

import android.view.View;
import android.widget.Button;

import com.unicom.yunque.R;

/**
 * Group tab handler. It records the tapped group as current. If the tab's tag is already "true",
 * a real group opens its menu; otherwise it switches the list to that group.
 */
final class GroupButtonClickListener implements View.OnClickListener {

  GroupButtonClickListener(Contacts outer) {
    contacts = outer;
  }

  @Override
  public final void onClick(View v) {
    Button button = (Button)v;
    String isHighlight = (String)button.getTag();
    // The group id is the button's view id. 0 is the all-contacts tab.
    Contacts.currentGroupId = v.getId();
    contacts.currentGroupName = button.getText().toString();
    // 表示直接重复点击某个分组标签
    if ("true".equals(isHighlight)) {
      // 再次点击某个非'全部联系人'组标签时打开分组菜单
      if (Contacts.currentGroupId != 0) {
        // The menu is skipped in multi-select mode and for group -1.
        if (!contacts.multiSelectMode && Contacts.currentGroupId != -1) {
          Contacts.showGroupOptions(contacts, button);
        }
      } else {
        contacts.titleLabel.setText(R.string.main_contacts);
      }
    } else {
      if (Contacts.currentGroupId == 0) {
        contacts.titleLabel.setText(R.string.main_contacts);
        contacts.allContactButton.setBackgroundResource(R.drawable.con_menu_on);
      } else {
        contacts.titleLabel.setText(contacts.currentGroupName);
        contacts.allContactButton.setBackgroundResource(R.drawable.group_bg);
      }
      // The list is reloaded only when the tab changes. A repeat tap never reloads.
      Contacts.highlightGroupButton(contacts, button);
      contacts.reloadContacts();
      contacts.showContacts();
    }
  }

  final Contacts contacts;

}
