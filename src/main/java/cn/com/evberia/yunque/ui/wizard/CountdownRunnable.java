/*
 * Runs on a worker thread, decrementing the activity's shared countdown once a second and posting
 * message 1 per tick and message 0 at the end.
 */
package cn.com.evberia.yunque.ui.wizard;

final class CountdownRunnable implements Runnable {
    final SignUpVerifiCode activity;
    CountdownRunnable(SignUpVerifiCode ctxt) {
        activity = ctxt;
    }
    @Override
    public final void run() {
        try {
            // Pre-decrement: from 60 this posts 59 ticks, from 59 down to 1. Setting the counter
            // to 0 elsewhere makes the loop stop at its next check.
            while ((--activity.countdown) > 0) {
                activity.handler.obtainMessage(1).sendToTarget();
                Thread.sleep(1000);
            }
            if (activity.countdown <= 0) {
                activity.handler.obtainMessage(0).sendToTarget();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
