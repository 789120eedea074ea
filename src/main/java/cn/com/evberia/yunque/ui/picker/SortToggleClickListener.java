/*
 * Cycles the search screen's sort order on each click: state 0 goes to 1, then it flips between 1
 * and -1. The current items are sorted ascending for 1 and descending for -1.
 */
package cn.com.evberia.yunque.ui.picker;

import android.view.View;

final class SortToggleClickListener implements View.OnClickListener {
	final ContactPickerSearch search;
	
	SortToggleClickListener(ContactPickerSearch contactPickerSearch) {
		search = contactPickerSearch;
	}

	@Override
	public final void onClick(View v) {
		// 更改状态
		if (search.pendingIndex == 0) {
			search.pendingIndex = 1;
		} else {
			search.pendingIndex = -search.pendingIndex;
		}
		
		// 根据状态排序
		if (search.pendingIndex == 1) {
			search.sortAscending(search.items);
		} else if (search.pendingIndex == -1) {
			search.sortDescending(search.items);
		}
	}
}
