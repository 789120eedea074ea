/*
 * Text watcher that enables the two target fields only while the hash of the old-password text
 * equals expectedHash. The check runs again after every edit; the other two callbacks are empty.
 */
package cn.com.evberia.yunque.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.evberia.yunque.utils.HashUtil;

final class PasswordMatchWatcher implements TextWatcher {
	final SettingPersonal settings;
	private final EditText oldPasswordField;
	private final String expectedHash;
	private final EditText targetOne;
	private final EditText targetTwo;

	PasswordMatchWatcher(SettingPersonal settings,EditText oldPasswordField, String expectedHash, EditText targetOne,
			EditText targetTwo) {
		this.settings = settings;
		this.oldPasswordField = oldPasswordField;
		this.expectedHash = expectedHash;
		this.targetOne = targetOne;
		this.targetTwo = targetTwo;
	}

	public final void afterTextChanged(Editable arg0) {
		String ownOldPw = oldPasswordField.getText().toString();
		// The hash of the text's default-charset bytes is compared as a string, so expectedHash
		// must be in the form HashUtil.hash produces, like the account_password value that
		// PasswordUpdateRunnable writes.
		if (HashUtil.hash(ownOldPw.getBytes()).equals(expectedHash)) {
			targetOne.setEnabled(true);
			targetTwo.setEnabled(true);
		} else {
			targetOne.setEnabled(false);
			targetTwo.setEnabled(false);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
