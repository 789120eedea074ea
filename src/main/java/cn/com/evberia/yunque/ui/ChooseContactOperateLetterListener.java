/*
 * When the sidebar reports a letter, looks it up in activity.map. If the letter is there, it
 * selects the first row of that section, puts unusedArray at that position into overlayView and
 * makes the overlay visible. It then reschedules activity.contactListener on activity.handler for
 * 1500 ms later. A letter with no section does nothing.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import cn.com.evberia.yunque.ui.customcontrol.model.LetterChangeListener;

final class ChooseContactOperateLetterListener implements LetterChangeListener {

	final ChooseContactOperate activity;
	
	ChooseContactOperateLetterListener(final ChooseContactOperate activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onLetterSelected(String s) {
        if (this.activity.map.get(s) != null) {
            // Every position stored in map is one where the adapter also wrote unusedArray, so the
            // overlay gets the key text and not null.
            int i = ((Integer) ChooseContactOperateLetterListener.this.activity.map.get(s)).intValue();
            ChooseContactOperateLetterListener.this.activity.listView.setSelection(i);
            
            ChooseContactOperateLetterListener.this.activity.overlayView.setText(ChooseContactOperateLetterListener.this.activity.unusedArray[i]);
			ChooseContactOperateLetterListener.this.activity.overlayView.setVisibility(View.VISIBLE);
			// Cancelling any pending run before posting leaves only one, timed from the latest
			// pick.
			ChooseContactOperateLetterListener.this.activity.handler
					.removeCallbacks(ChooseContactOperateLetterListener.this.activity.contactListener);
			ChooseContactOperateLetterListener.this.activity.handler.postDelayed(
							ChooseContactOperateLetterListener.this.activity.contactListener,
							1500L);
		}
	}
	
}
