/*
 * When run, sets the picker's overlay view to GONE, which removes it from the layout as well as
 * from sight.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class HidePromptRunnable2 implements Runnable {
	HidePromptRunnable2(PhoneNumPicker phoneNumPicker) {
		super();
		picker = phoneNumPicker;
	}

	public final void run() {
		picker.overlayView.setVisibility(View.GONE);
	}

	final PhoneNumPicker picker;
}
