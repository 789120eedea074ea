/*
 * Closes the activity's dialPanel when the view this listener is attached to is clicked.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

/**
 * 点击时关闭弹出面板
 */
final class DismissClickListener implements View.OnClickListener {
	final RecentCallLogList callLogList;

	DismissClickListener(RecentCallLogList recentcalllogview) {
		callLogList = recentcalllogview;
	}

	public final void onClick(View view) {
		callLogList.dialPanel.dismiss();
	}
}
