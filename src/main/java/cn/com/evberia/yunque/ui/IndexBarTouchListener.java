/*
 * Touch handler for the side index bar. A press darkens the bar's background and jumps the list to
 * the touched section at once. Every later event goes to the picker's gesture detector, and
 * lifting the finger or touching outside makes the background transparent again.
 */
package cn.com.evberia.yunque.ui;

import android.view.MotionEvent;
import android.view.View;

final class IndexBarTouchListener implements View.OnTouchListener {
	final ChoosePhonesNum0 picker;

	IndexBarTouchListener(final ChoosePhonesNum0 paramChoosePhonesNum0) {
		this.picker = paramChoosePhonesNum0;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		boolean handled = true;
		// ACTION_DOWN is consumed here and is never passed to the gesture detector.
		if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			this.picker.tagLayout.getBackground().setAlpha(100);
			if ((this.picker.adapter.sectionSet != null)
					&& (this.picker.adapter.sectionSet.size() != 0)) {
				int i = this.picker.adapter.sectionSet.size();
				int j = this.picker.tagLayout.getHeight();
				// map the touch height onto a section of the index bar
				int k = (int) (paramMotionEvent.getY() / (j / (1.0D * i)));
				if ((k >= 0) && (k < i)) {
					int m = this.picker.adapter.getPositionForSection(k);
					this.picker.listView.setSelectionFromTop(m, 0);
				}
			}
		} else {
			if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
					|| (paramMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)) {
				this.picker.tagLayout.getBackground().setAlpha(0);
			}
			handled = this.picker.gestureDetector.onTouchEvent(paramMotionEvent);
		}
		return handled;
	}
}
