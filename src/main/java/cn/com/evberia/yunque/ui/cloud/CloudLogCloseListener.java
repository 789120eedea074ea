/*
 * Closes the CloudLog screen on any click, whatever view the listener is attached to.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.view.View;

final class CloudLogCloseListener
    implements android.view.View.OnClickListener
{
    final CloudLog log;

    CloudLogCloseListener(CloudLog cloudlog)
    {
        log = cloudlog;
    }

    @Override
    public final void onClick(View view)
    {
        log.finish();
    }
}
