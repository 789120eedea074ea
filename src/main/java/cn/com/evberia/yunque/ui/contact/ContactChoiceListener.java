/*
 * Handles a pick from the information type list: flags the form as changed, adds an empty row of
 * that type and closes the list.
 */
package cn.com.evberia.yunque.ui.contact;

import android.content.DialogInterface;

final class ContactChoiceListener implements DialogInterface.OnClickListener {

	final AddLocalContact activity;
	
	ContactChoiceListener(AddLocalContact local) {
		this.activity = local;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.markChanged();
		// which indexes infoTypes, so the dialog entries must be in the same order.
		AddLocalContact.addEmptyRow(activity, activity.contactItems, activity.infoTypes[which]);
		dialog.dismiss();
	}
}
