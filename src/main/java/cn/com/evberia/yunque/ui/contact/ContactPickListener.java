/*
 * Confirms the ringtone dialog's choice: flags the form as changed, stores the selected ringtone
 * Uri on the activity and shows its name.
 */
package cn.com.evberia.yunque.ui.contact;

import android.content.DialogInterface;

final class ContactPickListener implements DialogInterface.OnClickListener {

	final AddLocalContact activity;
	
	ContactPickListener(AddLocalContact local) {
		this.activity = local;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.markChanged();
		System.out.println("Title:" + activity.ringtoneDialog.getSelectedName() + "Uri:" + activity.ringtoneDialog.getSelectedUri());
		// The choice is read from ringtoneDialog, not from which.
		activity.ringtone =	activity.ringtoneDialog.getSelectedUri();
		activity.ringNameText.setText(activity.ringtoneDialog.getSelectedName());
	}
}
