/*
 * Confirms a batch delete by marking the app busy and then starting the delete on the owning
 * Contacts screen.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

final class ConfirmActionListener implements
		android.content.DialogInterface.OnClickListener {
	final Contacts contacts;

	ConfirmActionListener(Contacts contacts1) {

		contacts = contacts1;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Busy is set before the delete starts. Message 2 in ContactsHandler clears it again.
		contacts.app.setBusy(true);
		Contacts.startBatchDelete(contacts);
	}
}
