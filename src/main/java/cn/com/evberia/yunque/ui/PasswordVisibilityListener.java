/*
 * Checkbox listener that switches all three password fields between shown and masked text
 * together. After each input-type change, it moves that field's cursor to the end of its text.
 */
package cn.com.evberia.yunque.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityListener implements
		CompoundButton.OnCheckedChangeListener {
	final SettingPersonal settings;
	private final EditText passwordField;
	private final EditText newPasswordField;
	private final EditText confirmField;

	PasswordVisibilityListener(SettingPersonal settings, EditText passwordField, EditText newPasswordField,
			EditText confirmField) {
		this.settings = settings;
		this.passwordField = passwordField;
		this.newPasswordField = newPasswordField;
		this.confirmField = confirmField;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Checked means visible: TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the characters while
		// keeping password-style input, and unchecked restores TYPE_TEXT_VARIATION_PASSWORD
		// masking.
		if (isChecked) {
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			Editable etable = passwordField.getText();
			// Places the cursor after the last character, for example at position 8 for an
			// 8-character entry, so further typing appends to the text.
			Selection.setSelection(etable, etable.length());
			newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			etable = newPasswordField.getText();
			Selection.setSelection(etable, etable.length());
			confirmField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			etable = confirmField.getText();
			Selection.setSelection(etable, etable.length());
		} else {
			// Every field gets the same two steps; any field added here needs both its input type
			// and its selection set, in both branches.
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Editable etable = passwordField.getText();
			Selection.setSelection(etable, etable.length());
			newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			etable = newPasswordField.getText();
			Selection.setSelection(etable, etable.length());
			confirmField.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			etable = confirmField.getText();
			Selection.setSelection(etable, etable.length());
		}
	}
}
