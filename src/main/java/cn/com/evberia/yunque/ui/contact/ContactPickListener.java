package cn.com.evberia.yunque.ui.contact;

import android.content.DialogInterface;

final class ContactPickListener implements DialogInterface.OnClickListener {

	final AddLocalContact activity;
	
	ContactPickListener(AddLocalContact local) {
		this.activity = local;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Copies the ringtone dialog's current URI and title into the form. The dialog is not
		// dismissed here.
		activity.markChanged();
		System.out.println("Title:" + activity.ringtoneDialog.getTitle() + "Uri:" + activity.ringtoneDialog.getUri());
		activity.ringtone =	activity.ringtoneDialog.getUri();
		activity.ringNameText.setText(activity.ringtoneDialog.getTitle());
	}
}
