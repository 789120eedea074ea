/*
 * Clears the CloudLog entries when the clear-log button is clicked and shows a short toast; clicks
 * from any other view id are ignored.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.view.View;
import android.widget.Toast;

import com.unicom.yunque.R;

final class CloudLogClearListener
    implements android.view.View.OnClickListener
{
    final CloudLog log;

    CloudLogClearListener(CloudLog cloudlog)
    {
        log = cloudlog;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.button_clearlog: 
            // clearLogs is a static helper on CloudLog that receives the activity and its current
            // list.
            CloudLog.clearLogs(log, log.logs);
            Toast.makeText(log, "\u6E05\u9664\u6210\u529F", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
