package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

/**
 * Closes the confirmation dialog and finishes the find-password screen with result code 1, which
 * goes to whatever started it for a result.
 */
final class FindPasswordDialogListener implements DialogInterface.OnClickListener {
	
	final FindPasswordTask task;
	
	FindPasswordDialogListener(FindPasswordTask task) {
		this.task = task;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        this.task.activity.setResult(1);
		this.task.activity.finish();
    }
}
