/*
 * A dialog button listener that does nothing when clicked.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

	NoOpDialogListener(final BeeCloudLocalFile arg) {
		activity = arg;
	}

	private final BeeCloudLocalFile activity;
}
