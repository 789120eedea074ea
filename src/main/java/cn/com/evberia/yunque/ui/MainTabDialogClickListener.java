/*
 * Any button of the dialog this listener is set on calls MainTabActivity.addShortcut for the
 * activity; which button was pressed is not checked.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

final class MainTabDialogClickListener implements DialogInterface.OnClickListener {

	final MainTabActivity activity;

	MainTabDialogClickListener(MainTabActivity mainTabActivity) {
		super();
		activity = mainTabActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainTabActivity.addShortcut(activity);
	}

}
