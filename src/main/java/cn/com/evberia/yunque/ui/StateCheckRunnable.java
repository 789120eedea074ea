/*
 * Worker task that syncs app state from the server and, only on success, posts message 3 so that
 * the handler reloads the profile.
 */
package cn.com.evberia.yunque.ui;

import android.os.Message;

final class StateCheckRunnable implements Runnable {
	final SettingPersonal settings;

	StateCheckRunnable(SettingPersonal settings) {
		this.settings = settings;
	}

	public final void run() {
		if (settings.app.syncFromServer()) {
			Message msg = new Message();
			msg.what = 3;
			settings.handler.sendMessage(msg);
		}
	}
}
