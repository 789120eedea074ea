/*
 * When the number field loses focus, this resets the field's text and selection, then asks the
 * activity to refresh its recipients, buttons and layout, in that order.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.view.View;

final class ContentFocusListener implements View.OnFocusChangeListener {

	final CompanySMSActivity activity;

	ContentFocusListener(CompanySMSActivity companysmsactivity) {
		super();
		activity = companysmsactivity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// on lose focus
		if (!hasFocus) {
			String s = activity.phoneEdit.getText().toString();
			int i = activity.phoneEdit.getSelectionEnd();
			activity.phoneEdit.setSelection(i);
			activity.phoneEdit.setText(s);
			CompanySMSActivity.updateRecipients(activity);
			CompanySMSActivity.updateButtons(activity);
			CompanySMSActivity.updateLayout(activity);
		}
	}
}
