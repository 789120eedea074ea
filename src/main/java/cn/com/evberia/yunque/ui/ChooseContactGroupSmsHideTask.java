/*
 * Hides the activity's letter overlay when run, so it can be posted on a handler as a delayed
 * task.
 */
package cn.com.evberia.yunque.ui;
import android.view.View;


final class ChooseContactGroupSmsHideTask implements Runnable {

	final ChooseContactGroupSms activity;
	
	ChooseContactGroupSmsHideTask(final ChooseContactGroupSms activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// GONE removes the letter overlay from view.
		this.activity.overlayView.setVisibility(View.GONE);
	}
}
