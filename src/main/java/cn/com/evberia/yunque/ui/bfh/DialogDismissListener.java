/*
 * Any button of the dialog this is attached to calls activity.dialPhone(); the button index is
 * ignored.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final BFHMainActivity activity;

    DialogDismissListener(BFHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.dialPhone();
    }
}
