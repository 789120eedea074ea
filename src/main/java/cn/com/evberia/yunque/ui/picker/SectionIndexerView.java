package cn.com.evberia.yunque.ui.picker;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.evberia.yunque.ui.customcontrol.model.ChooseContactOpterate_LetterListView;

/**
 * The letter index bar of the picker pages.
 */
public class SectionIndexerView extends ChooseContactOpterate_LetterListView {

	public SectionIndexerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLetterSelectListener(LetterSelectListener listener) {
		setLetterChangeListener(listener);
	}
}
