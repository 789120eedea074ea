/*
 * Switches the sign-in password field between masked and plain text as the checkbox changes.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

final class SignInPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final SignIn activity;

	SignInPasswordVisibilityListener(SignIn ctxt) {
		activity = ctxt;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else {
			activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}
		// After the input type changes, the caret is placed at the end of the text, e.g. at index
		// 8 for eight characters, so further typing appends.
		Editable etext = activity.passwordInput.getText();
		Selection.setSelection(etext, etext.length());
	}

}
