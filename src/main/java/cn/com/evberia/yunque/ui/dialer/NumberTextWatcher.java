/*
 * Only afterTextChanged acts: it closes the popup, swaps the header between label and tabs, and
 * re-filters the list by the new text.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class NumberTextWatcher implements TextWatcher {

	final Dialer dialer;

	NumberTextWatcher(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		dialer.popupWindow.dismiss();
		String str = s.toString();
		// Example: typing "1" shows the search-result label, hides both tabs and filters by "1";
		// deleting back to "" restores the tabs and filters by "", which brings back the call log.
		boolean showCallLog = TextUtils.isEmpty(str);

		dialer.actionBarLabel.setVisibility(showCallLog ? View.GONE
				: View.VISIBLE);
		dialer.allButton.setVisibility(showCallLog ? View.VISIBLE : View.GONE);
		dialer.missButton.setVisibility(showCallLog ? View.VISIBLE : View.GONE);
		dialer.adapter.getFilter().filter(s);
	}

}
