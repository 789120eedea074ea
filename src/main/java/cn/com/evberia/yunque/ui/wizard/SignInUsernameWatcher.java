/*
 * Revalidates the sign-in user name after every edit by passing the whole current text to
 * SignIn.validateUsername. The before and during callbacks do nothing.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.text.Editable;
import android.text.TextWatcher;

final class SignInUsernameWatcher implements TextWatcher {
	final SignIn activity;

	public SignInUsernameWatcher(SignIn ctxt) {
		activity = ctxt;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		SignIn.validateUsername(activity, s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		return;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		return;
	}
}
