/*
 * Dialog button handler that checks the new and confirmed passwords. When both are 6 to 16
 * characters long and equal, it starts a PasswordUpdateRunnable on a new thread and cancels the
 * dialog. A bad length or a mismatch shows a toast instead, and if either field is empty nothing
 * happens.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.unicom.yunque.R;

final class PasswordChangeClickListener implements
		DialogInterface.OnClickListener {
	final SettingPersonal settings;
	private final EditText passwordField;
	private final EditText confirmField;

	PasswordChangeClickListener(SettingPersonal settings, EditText passwordField, EditText confirmField) {
		this.settings = settings;
		this.passwordField = passwordField;
		this.confirmField = confirmField;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String pwdStr = passwordField
				.getText().toString();// 新密码
		String surePwdStr = confirmField
				.getText().toString();// 确认密码
		/***********************************密码方面*****************************************/
		if (!TextUtils.isEmpty(pwdStr) && !TextUtils.isEmpty(surePwdStr)) {
			int pwdLen = pwdStr.length();
			int surePwdLen = surePwdStr.length();
			// Both lengths are checked, so 5 or 17 characters in either field fails even if the
			// other field is valid.
			if (pwdLen < 6 || surePwdLen > 16 || surePwdLen < 6
					|| pwdLen > 16) {
				Toast.makeText(settings, R.string.setPassword_len_err, Toast.LENGTH_LONG)
						.show();
			} else if (pwdStr.equals(surePwdStr)) {
				// 请求网络修改密码
				PasswordUpdateRunnable run = new PasswordUpdateRunnable(this, surePwdStr);
				// The network call runs off the UI thread, and its result comes back as a message
				// to SettingPersonal's handler.
				Thread t = new Thread(run);
				t.start();
				dialog.cancel();
			} else {
				Toast.makeText(settings, R.string.main_setting_editpwd_no, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
