/*
 * Button listener for the sign-up alert that closes the dialog by cancelling it.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final SignUpTask task;

    DialogCancelListener(SignUpTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
