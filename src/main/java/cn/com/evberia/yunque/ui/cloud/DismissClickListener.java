/*
 * Dialog button listener that only dismisses its dialog; the stored owner is not read in onClick.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	final Object owner;
	
	DismissClickListener(Object owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
