/*
 * Click listener that finishes the TempGroupActivity it holds, closing that screen when the view
 * is tapped.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class ActivityCloseClickListener implements View.OnClickListener {
	final TempGroupActivity activity;

	ActivityCloseClickListener(TempGroupActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}
}
