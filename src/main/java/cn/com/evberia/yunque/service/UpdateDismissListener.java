/*
 * Closes the up-to-date dialog shown by UpdateCheckTask when its OK button is pressed.
 */
package cn.com.evberia.yunque.service;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnClickListener
{
    final UpdateCheckTask owner;

    UpdateDismissListener(UpdateCheckTask task)
    {
        owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}
