/*
 * Neutral-button handler for showDialog that cancels the dialog; the UiHelper it holds is not read
 * here.
 */
package cn.com.evberia.yunque.utils;

import android.content.DialogInterface;

final class OkDialogListener implements DialogInterface.OnClickListener {
	final UiHelper helper;

	OkDialogListener (UiHelper helper) {
		this.helper = helper;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.cancel();
	}
}
