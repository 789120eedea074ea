/*
 * Only cancels the mobile-in-use notice shown by MobileBindTask; the task field is stored but
 * never read.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

final class MobileUseOkListener implements DialogInterface.OnClickListener {
	MobileUseOkListener(MobileBindTask mobileBindTask) {
		this.task = mobileBindTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		dialog.cancel();
	}

	final MobileBindTask task;
}
