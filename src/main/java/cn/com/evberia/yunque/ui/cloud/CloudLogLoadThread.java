/*
 * Loads the log entries off the UI thread, stores them in log.logs and only then sends message 1,
 * so CloudLogHandler finds the list already set.
 */
package cn.com.evberia.yunque.ui.cloud;

final class CloudLogLoadThread extends Thread {
    final CloudLog log;

    CloudLogLoadThread(CloudLog cloudlog) {
        log = cloudlog;
    }

    @Override
    public final void run() {
        log.logs = log.loadLogs();
        log.handler.sendEmptyMessage(1);
        super.run();
    }
}
