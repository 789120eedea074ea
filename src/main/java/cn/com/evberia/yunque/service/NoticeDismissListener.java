/*
 * Closes the tip dialog shown by UpdateLaterListener when its neutral button is pressed.
 */
package cn.com.evberia.yunque.service;

import android.content.DialogInterface;

final class NoticeDismissListener implements DialogInterface.OnClickListener
{
    final UpdateLaterListener owner;

    NoticeDismissListener(UpdateLaterListener listener)
    {
        owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}
