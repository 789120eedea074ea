package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

final class CancelTaskListener implements
		android.content.DialogInterface.OnClickListener {
	final Contacts contacts;

	CancelTaskListener(Contacts contacts1) {
		contacts = contacts1;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// syncThread and progressDialog must be non-null here. Interrupting only stops a thread
		// that checks for interruption.
		contacts.syncThread.interrupt();
		contacts.exitSelectMode();
		contacts.progressDialog.dismiss();
	}
}
