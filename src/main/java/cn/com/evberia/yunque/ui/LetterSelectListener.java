/*
 * Jumps the ChooseContact2 list to the first row for a letter chosen on the side index. It shows
 * that row's entry in the centre overlay and hides the overlay again one second after the last
 * selection.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import cn.com.evberia.yunque.ui.customcontrol.model.LetterChangeListener;

final class LetterSelectListener implements LetterChangeListener {
	private LetterSelectListener(ChooseContact2 choosecontact) {
		contact = choosecontact;
	}

	public final void onLetterSelected(String s) {
		// valueMap maps a letter to a row index; letters with no entry are ignored, so no scroll
		// or overlay happens.
		if ((Integer) contact.valueMap.get(s) != null) {
			int i = ((Integer) contact.valueMap.get(s)).intValue();
			contact.listView.setSelection(i);
			contact.overlayView.setText(contact.unusedNames[i]);
			contact.overlayView.setVisibility(View.VISIBLE);
			// The pending hide is removed before a new one is posted, so quick repeated selections
			// keep restarting the 1000 ms delay instead of hiding early.
			contact.handler.removeCallbacks(contact.unusedListener);
			contact.handler.postDelayed(contact.unusedListener, 1000L);
		}
	}

	LetterSelectListener(ChooseContact2 choosecontact, byte byte0) {
		this(choosecontact);
	}

	final ChooseContact2 contact;
}
