/*
 * Jumps the contact picker to the first row of a chosen letter, using the index that
 * ContactPickerAdapter builds, and shows the letter in an overlay.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import cn.com.evberia.yunque.ui.customcontrol.model.LetterChangeListener;

final class LetterSelectListener2 implements LetterChangeListener {
	final ContactPicker picker;
	
	private LetterSelectListener2(ContactPicker contactpicker)
    {
        picker = contactpicker;
    }
	
	@Override
	public final void onLetterSelected(String s)
    {
        // A letter with no contacts is ignored, and the list stays where it is.
        if(picker.cache.get(s) == null)
        {
            return;
        }else
        {
            int i = ((Integer)picker.cache.get(s)).intValue();
            picker.listView.setSelection(i);
            // stringArray holds the delimiter at each group's start row, so this is the letter
            // just picked.
            picker.overlayText.setText(picker.stringArray[i]);
            picker.overlayText.setVisibility(View.VISIBLE);
            // Removing the pending hide before posting a new one restarts the timer, so quick
            // picks keep the overlay up until 1000 ms after the last pick.
            picker.handler.removeCallbacks(picker.changeListener);
            picker.handler.postDelayed(picker.changeListener, 1000L);
            return;
        }
    }

	LetterSelectListener2(ContactPicker contactpicker, byte byte0)
	{
		this(contactpicker);
	}
}
