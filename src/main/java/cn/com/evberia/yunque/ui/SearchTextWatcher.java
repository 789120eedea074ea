/*
 * Filters the call log as the search text changes, and only afterTextChanged does any work. Empty
 * text shows the filter bar again and resets it to all calls, while any other text hides the bar.
 * Either way, the adapter's filter runs with the text.
 */
package cn.com.evberia.yunque.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	public final void afterTextChanged(Editable s) {
		String searchedText = s.toString();
		if (TextUtils.isEmpty(searchedText)) {
			list.filterBar.setVisibility(View.VISIBLE);
			list.filterButtonText.setText("全部通话");
			list.showAllCalls = true;
		} else {
			list.filterBar.setVisibility(View.GONE);
		}
		list.callLogAdapter.getFilter().filter(s);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	SearchTextWatcher(RecentCallLogList recentCallLogList) {
		super();
		this.list = recentCallLogList;
	}

	final RecentCallLogList list;
}
