/*
 * Receives message 1 from CloudLogLoadThread on this handler's thread, then hides the loading bar,
 * shows the list and fills it from log.logs.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.view.View;
import android.os.Handler;
import android.os.Message;

final class CloudLogHandler extends Handler {
    final CloudLog log;

    CloudLogHandler(CloudLog cloudlog) {
        log = cloudlog;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Any message code other than 1 is ignored.
        switch (message.what) {
        case 1:
            log.loadingBar.setVisibility(View.GONE);
            log.logList.setVisibility(View.VISIBLE);
            CloudLog.showLogList(log, log.logs);
            break;
        default:
            break;
        }
    }
}
