/*
 * Runs on a worker thread: asks SettingPersonal to change the password and reports back through
 * its handler, with 4 for ok, 6 for fail and 5 for any other reply.
 */
package cn.com.evberia.yunque.ui;

import android.content.SharedPreferences;

import cn.com.evberia.yunque.utils.HashUtil;

final class PasswordUpdateRunnable implements Runnable {
	final PasswordChangeClickListener listener;
	private final String password;

	PasswordUpdateRunnable(PasswordChangeClickListener listener, String password) {
		this.listener = listener;
		this.password = password;
	}

	public final void run() {
		String resultStr = listener.settings.requestPasswordChange(listener.settings.accountId, password);
		if (resultStr.equals("ok")) {
			listener.settings.handler.sendEmptyMessage(4);
			// On success the hash of the new password, not the password itself, replaces
			// account_password in prefs, in the form PasswordMatchWatcher compares against.
			SharedPreferences.Editor prefsEdit = listener.settings.prefs
					.edit();
			prefsEdit.putString(
					"account_password",
					HashUtil.hash(password.getBytes()));
			prefsEdit.commit();
			listener.settings.prefs.getString("account_password", "");
		} else if (resultStr.equals("fail")) {
			listener.settings.handler.sendEmptyMessage(6);
		} else {
			listener.settings.handler.sendEmptyMessage(5);
		}
	}
}
