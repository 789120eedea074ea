/*
 * Jumps the all-contacts list to the section of the picked index letter and flashes that letter in
 * the overlay view. sectionMap gives each letter's first data row; a letter with no entry does
 * nothing.
 */
package cn.com.evberia.yunque.ui.picker;

import android.view.View;

public final class SectionSelectListener implements LetterSelectListener {
	final ContactPickerAllContactFragment fragment;
	
	public SectionSelectListener(ContactPickerAllContactFragment contactPickerAllContactFragment) {
		fragment = contactPickerAllContactFragment;
	}

	@Override
	public final void onLetterSelected(String letter) {
		if (fragment.sectionMap != null) {
            if (fragment.sectionMap.get(letter) != null) {
            	// 发出一个敲击声音
            	fragment.listView.playSoundEffect(0);
            	
                int position = ((Integer) fragment.sectionMap.get(letter)).intValue();
                // Header views come before the data rows, so they are added to the position; a
                // section at 12 with one header selects row 13.
                position += fragment.listView.getHeaderViewsCount();
                fragment.listView.setSelection(position);
                
                // 显示分段标志的浮动页
                fragment.overlayView.setText(letter);
                fragment.overlayView.setVisibility(View.VISIBLE);
                // Removing the pending task before posting it again restarts the 600 ms delay, so
                // quick letter picks keep the overlay visible until 600 ms after the last pick.
                ContactPickerAllContactFragment.handler.removeCallbacks(fragment.selectionTask);
                fragment.overlayView.startAnimation(fragment.fadeAnimation);
                ContactPickerAllContactFragment.handler.postDelayed(fragment.selectionTask, 600);
            }
        }
	}
}
