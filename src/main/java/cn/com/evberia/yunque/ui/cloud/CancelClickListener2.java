/*
 * Dialog button handler that cancels the dialog which delivered the click, so that dialog's own
 * cancel listener, if any, runs next.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {

	final FilePickerItemClickListener dialog;

	CancelClickListener2(FilePickerItemClickListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
