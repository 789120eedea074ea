/*
 * Copies the stored phone number to the clipboard through the legacy
 * android.text.ClipboardManager, taking the Context from the owning PhoneOptionsHandler's view,
 * then cancels the dialog.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;

final class PhoneOptionsCopyListener implements android.content.DialogInterface.OnClickListener {
	private final String text;

	final PhoneOptionsHandler owner;

	PhoneOptionsCopyListener(final PhoneOptionsHandler owner1, final String text1) {
		owner = owner1;
		text = text1;
	}

	public final void onClick(final android.content.DialogInterface d, final int p) {
		((android.text.ClipboardManager)owner.view.getSystemService(Context.CLIPBOARD_SERVICE))
		.setText(text);

		d.cancel();
	}
}
