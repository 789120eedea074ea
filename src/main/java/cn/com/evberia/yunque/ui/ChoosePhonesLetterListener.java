/*
 * Scrolls the list to the row stored in activity.phoneMap for the picked letter and shows
 * activity.tags at that row in letterOverlay. It then cancels any pending activity.dataObserver
 * and posts it again for 1500 ms later. A letter with no entry is ignored.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import cn.com.evberia.yunque.ui.customcontrol.model.LetterChangeListener;

final class ChoosePhonesLetterListener implements LetterChangeListener {

	final ChoosePhones activity;
	
	ChoosePhonesLetterListener(final ChoosePhones activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onLetterSelected(String s) {
	    if (activity.phoneMap.get(s) != null) {
	        int i = ((Integer)activity.phoneMap.get(s)).intValue();
	        activity.listView.setSelection(i);
	        activity.letterOverlay.setText(activity.tags[i]);
	        activity.letterOverlay.setVisibility(View.VISIBLE);
	        activity.handler.removeCallbacks(activity.dataObserver);
	        activity.handler.postDelayed(activity.dataObserver, 1500L);
	    }
	}
}
