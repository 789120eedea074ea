/*
 * Keeps the sign-up activity's termsAgreed flag equal to the terms checkbox state. It reads the
 * box itself rather than the isChecked argument.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.widget.CompoundButton;

final class SignUpAgreementListener implements CompoundButton.OnCheckedChangeListener {
	final SignUp activity;

	SignUpAgreementListener(SignUp ctxt) {
		activity = ctxt;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.termsCheck.isChecked()) {
			activity.termsAgreed = true;
		} else {
			activity.termsAgreed = false;
		}
	}

}
