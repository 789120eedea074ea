/*
 * Scrolls the contact list to the first row of the chosen letter, shows that letter in the
 * overlay, and restarts a 1500 ms delayed run of contactListener. Letters with no section are
 * ignored.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

import cn.com.evberia.yunque.ui.customcontrol.model.LetterChangeListener;

final class LetterSelectListener3 implements LetterChangeListener {
	public final void onLetterSelected(String s) {
		if (picker.sectionIndex.get(s) != null) {
			final int position = (Integer) picker.sectionIndex.get(s);
			picker.listView.setSelection(position);

			picker.overlayView.setText(picker.names[position]);
			picker.overlayView.setVisibility(View.VISIBLE);
			picker.handler.removeCallbacks(picker.contactListener);
			picker.handler.postDelayed(picker.contactListener, 1500);
		}

	}

	LetterSelectListener3(PhoneNumPicker phoneNumPicker) {
		super();
		picker = phoneNumPicker;
	}

	final PhoneNumPicker picker;
}
