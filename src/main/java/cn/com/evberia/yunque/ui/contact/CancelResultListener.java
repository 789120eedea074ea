/*
 * Dialog button handler that closes the AddLocalContact screen with result code 2 and no result
 * intent, whichever button was pressed.
 */
package cn.com.evberia.yunque.ui.contact;

import android.content.DialogInterface;

final class CancelResultListener implements DialogInterface.OnClickListener {

	final AddLocalContact activity;
	
	CancelResultListener(AddLocalContact context) {
		this.activity = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.setResult(2);
		activity.finish();
	}

}
