/*
 * Drives the call log's filter drop-down. Each of the two menu items closes the popup, relabels
 * the filter button, sets showAllCalls and refilters the adapter with an empty query. The filter
 * button reopens the popup below itself.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class FilterMenuClickListener implements View.OnClickListener {
	FilterMenuClickListener(RecentCallLogList recentCallLogList) {
		super();
		this.list = recentCallLogList;
	}

	@Override
	public final void onClick(View view) {
		if (view == list.allCallsItem) {
			list.filterPopup.dismiss();
			list.filterButtonText.setText("全部通话");
			list.showAllCalls = true;
			list.callLogAdapter.getFilter().filter("");
		} else if (view == list.missedCallsItem) {
			list.filterPopup.dismiss();
			list.filterButtonText.setText("未接来电");
			list.showAllCalls = false;
			list.callLogAdapter.getFilter().filter("");
		} else if (view == list.filterButton) {
			if (list.filterPopup.isShowing()) {
				list.filterPopup.dismiss();
			}
			list.filterPopup.showAsDropDown(view, -20, 0);
		}
	}

	final RecentCallLogList list;
}
