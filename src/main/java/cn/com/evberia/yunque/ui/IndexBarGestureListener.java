/*
 * Gesture callbacks for the side index bar of ChoosePhonesNum0. Dragging along the bar scrolls the
 * list so the section under the finger is at the top. Down, fling and tap events are consumed
 * without any action.
 */
package cn.com.evberia.yunque.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class IndexBarGestureListener implements
		GestureDetector.OnGestureListener {
	final ChoosePhonesNum0 picker;

	IndexBarGestureListener(final ChoosePhonesNum0 paramChoosePhonesNum0) {
		this.picker = paramChoosePhonesNum0;
	}

	public final boolean onDown(MotionEvent paramMotionEvent) {
		return true;
	}

	public final boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return true;
	}

	public final void onLongPress(MotionEvent paramMotionEvent) {
	}

	public final boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		if ((this.picker.adapter.sectionSet != null)
				&& (this.picker.adapter.sectionSet.size() != 0)) {
			int i = this.picker.adapter.sectionSet.size();
			int j = this.picker.tagLayout.getHeight();
			// map the touch height onto a section of the index bar
			int k = (int) (paramMotionEvent2.getY() / (j / (1.0D * i)));
			// Example: 4 sections on a 200-pixel bar give 50 pixels each, so y 120 maps to section
			// 2. Positions far enough outside the bar give an index out of range and are skipped.
			if ((k >= 0) && (k < i)) {
				int m = this.picker.adapter.getPositionForSection(k);
				this.picker.listView.setSelectionFromTop(m, 0);
			}
		}
		return true;
	}

	public final void onShowPress(MotionEvent paramMotionEvent) {
	}

	public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
		return true;
	}
}
