/*
 * Dialog button listener that puts the captured text on the clipboard and then cancels the dialog.
 * It reaches the clipboard through the text-only android.text.ClipboardManager of the owner's
 * detail activity.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.text.ClipboardManager;

final class CopyToClipboardListener implements DialogInterface.OnClickListener {

	private final String text;
	final ContactInfoDialogListener owner;
	CopyToClipboardListener(ContactInfoDialogListener paramContactInfoDialogListener,
			String paramString) {
		this.owner = paramContactInfoDialogListener;
		this.text = paramString;
	}

	 public final void onClick(DialogInterface dialog, int which) {
			((ClipboardManager) this.owner.detail.getSystemService("clipboard"))
					.setText(this.text);
			dialog.cancel();
		}
	}
