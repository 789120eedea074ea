/*
 * Jumps the contact list to the first contact under a chosen letter. It shows that letter in an
 * overlay and schedules the picker's selectionHelper to run 1.5 seconds later.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

import cn.com.evberia.yunque.ui.customcontrol.model.LetterChangeListener;

final class LetterSelectListenerImpl implements LetterChangeListener {
	private LetterSelectListenerImpl(YunQueUserPhonePicker p) {
		picker = p;
	}

	LetterSelectListenerImpl(YunQueUserPhonePicker p, byte b) {
		this(p);
	}

	/**
	 * 监听字母的点击事件，并将该字母高亮显示
	 */
	@Override
	public final void onLetterSelected(String letter) {
		// Letters with no contacts are ignored, and the list stays where it is.
		if (picker.letterPositions.get(letter) != null) {
			int position = ((Integer) picker.letterPositions.get(letter))
					.intValue();
			picker.contactList.setSelection(position);
			// A position taken from letterPositions always has its letter in sectionLetters,
			// because the constructor fills both together.
			picker.overlayText.setText(picker.sectionLetters[position]);
			picker.overlayText.setVisibility(View.VISIBLE);
			// Dropping the pending callback first restarts the delay, so quick repeated picks run
			// it 1.5 seconds after the last pick.
			picker.handler.removeCallbacks(picker.selectionHelper);
			// 延迟1.5秒后执行
			picker.handler.postDelayed(picker.selectionHelper, 1500);
		}
	}
	
	private final YunQueUserPhonePicker picker;
}
