/*
 * Switches between the All and Missed tabs. showingAll and the two backgrounds change only when
 * the other tab is tapped, but the list is re-filtered with an empty string on every tap,
 * including a tap on the current tab.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.view.View;

import com.unicom.yunque.R;

final class TabClickListener implements android.view.View.OnClickListener {

	final Dialer dialer;

	TabClickListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public final void onClick(View v) {
		if (v == dialer.allButton) {
			if (!dialer.showingAll) {
				dialer.showingAll = true;
				dialer.allButton
						.setBackgroundResource(R.drawable.nav_button_left_select);
				dialer.missButton
						.setBackgroundResource(R.drawable.nav_button_right_nor);
			}
		} else if (v == dialer.missButton) {
			if (dialer.showingAll) {
				dialer.showingAll = false;
				dialer.missButton
						.setBackgroundResource(R.drawable.nav_button_right_select);
				dialer.allButton
						.setBackgroundResource(R.drawable.nav_button_left_nor);
			}
		}
		dialer.adapter.getFilter().filter("");
	}
}
