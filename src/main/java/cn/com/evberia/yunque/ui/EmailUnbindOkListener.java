/*
 * Closes the unbind-success dialog and returns result code 4 with an empty email extra, so the
 * caller sees the email cleared. It then finishes SettingEmail.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class EmailUnbindOkListener implements DialogInterface.OnClickListener {
	EmailUnbindOkListener(EmailUnbindTask emailUnbindTask) {
		this.task = emailUnbindTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		dialog.cancel();
		Intent intent = new Intent(this.task.settingEmail,
				SettingPersonal.class);
		intent.putExtra("email", "");
		this.task.settingEmail.setResult(4, intent);
		this.task.settingEmail.finish();
	}

	final EmailUnbindTask task;
}
