/*
 * Scrolls the list to the first row of the picked letter's section and shows that section key in
 * the overlay. It then restarts a 1500 ms timer for activity.loadListener. A letter that has no
 * entry in groupMap is ignored.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import cn.com.evberia.yunque.ui.customcontrol.model.LetterChangeListener;

final class ChooseContactGroupSmsLetterListener implements LetterChangeListener {

	final ChooseContactGroupSms activity;
	
	ChooseContactGroupSmsLetterListener(final ChooseContactGroupSms activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onLetterSelected(String s) {
	    if (activity.groupMap.get(s) != null) {
	        int i = ((Integer) activity.groupMap.get(s)).intValue();
	        activity.listView.setSelection(i);
	        activity.overlayView.setText(activity.phoneNumbers[i]);
	        activity.overlayView.setVisibility(View.VISIBLE);
	        // Removing before posting leaves a single pending run, so picks made in quick
	        // succession fire it once, 1500 ms after the last pick.
	        activity.handler.removeCallbacks(activity.loadListener);
	        activity.handler.postDelayed(activity.loadListener, 1500L);
        }
	}
}
