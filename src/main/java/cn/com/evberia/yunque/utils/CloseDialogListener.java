/*
 * Button handler for the error dialog that cancels the dialog; the UiHelper it holds is not read
 * here.
 */
package cn.com.evberia.yunque.utils;

import android.content.DialogInterface;

//close dialog listener
final class CloseDialogListener implements DialogInterface.OnClickListener {
	final UiHelper helper;

	CloseDialogListener (UiHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.cancel();
	}
}
