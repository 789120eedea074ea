/*
 * Shows the search screen's mask view while the watched view has focus and hides it when focus
 * leaves.
 */
package cn.com.evberia.yunque.ui.picker;

import android.view.View;

final class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final ContactPickerSearch search;
	
	SearchFocusChangeListener(ContactPickerSearch contactPickerSearch) {
		search = contactPickerSearch;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// 得到焦点就显示遮罩, 失去焦点就隐藏遮罩
		if (hasFocus) {
			search.maskView.setVisibility(View.VISIBLE);
		} else {
			search.maskView.setVisibility(View.GONE);
		}
	}
}
