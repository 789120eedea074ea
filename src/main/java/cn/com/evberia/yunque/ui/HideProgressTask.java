/*
 * Runnable that hides the letter overlay of the ChoosePhones activity. Because it touches a view,
 * it has to run on the UI thread.
 */
package cn.com.evberia.yunque.ui;
import android.view.View;


final class HideProgressTask implements Runnable {
	final ChoosePhones activity;

	private HideProgressTask(final ChoosePhones paramChoosePhones) {
		this.activity = paramChoosePhones;
	}

	HideProgressTask(final ChoosePhones paramChoosePhones, byte paramByte) {
		this(paramChoosePhones);
	}

	public final void run() {
		// GONE also frees the overlay's layout space.
		this.activity.letterOverlay.setVisibility(View.GONE);
	}
}
