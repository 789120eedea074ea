package cn.com.evberia.yunque.ui.picker;

import android.view.View;

/**
 * Posted after a letter jump on the selected page; hides the floating letter.
 */
final class HideFooterRunnable implements Runnable {
	final SelectedContactFragment fragment;

	HideFooterRunnable(SelectedContactFragment selectedContactFragment) {
		fragment = selectedContactFragment;
	}

	@Override
	public final void run() {
		fragment.overlayView.setVisibility(View.GONE);
	}
}
