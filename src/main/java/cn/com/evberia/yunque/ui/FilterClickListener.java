package cn.com.evberia.yunque.ui;

import android.view.View;

final class FilterClickListener implements
		android.view.View.OnClickListener {
	final Contacts contacts;

	FilterClickListener(Contacts contacts1) {
		contacts = contacts1;
	}

	public final void onClick(View view) {
		// Ignored while the app is busy. pickGroupMembers runs only when a group other than 0 is
		// current.
		if (!contacts.app.isBusy()) {
			if (contacts.multiSelectMode) {

				contacts.exitSelectMode();
			}
			if (Contacts.currentGroupId != 0)
				Contacts.pickGroupMembers(contacts);
		}
	}
}
