/*
 * Reposts itself on the activity's handler after refreshDelayMs each time it runs, so once posted
 * it repeats until its callbacks are removed from that handler.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.os.Handler;

final class AutoScrollRunnable implements Runnable {

	final BFHMainActivity activity;
	
    AutoScrollRunnable(BFHMainActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
        final Handler handler = activity.handler;
        handler.postDelayed(this, activity.refreshDelayMs);
    }
}
