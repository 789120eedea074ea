package cn.com.evberia.yunque.ui;

import android.view.View;

final class ContactsRefreshClickListener implements View.OnClickListener {

  ContactsRefreshClickListener(Contacts outer) {
    contacts = outer;
  }

  @Override
  public final void onClick(View v) {
    // The group setting button opens the group settings screen.
    Contacts.openGroupSetting(contacts);
  }

  final Contacts contacts;

}
