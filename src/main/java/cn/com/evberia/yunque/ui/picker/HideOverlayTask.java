/*
 * Hides the all-contacts fragment's overlay view by setting it GONE; it touches a view, so it must
 * run on the UI thread.
 */
package cn.com.evberia.yunque.ui.picker;

import android.view.View;

final class HideOverlayTask implements Runnable {
	final ContactPickerAllContactFragment fragment;
	
	HideOverlayTask(ContactPickerAllContactFragment contactPickerAllContactFragment) {
		fragment = contactPickerAllContactFragment;
	}

	@Override
	public final void run() {
		fragment.overlayView.setVisibility(View.GONE);
	}
}
