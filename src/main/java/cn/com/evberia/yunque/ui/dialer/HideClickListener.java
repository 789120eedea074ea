/*
 * Menu-click handler of the pad that only hides it; onResume shows the pad again.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.view.View;

final class HideClickListener implements android.view.View.OnClickListener {

	final Dialer dialer;

	HideClickListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public final void onClick(View v) {
		dialer.dialPad.dismiss();
	}

}
