/*
 * Returns true for every touch, so touches on the view it is set on are consumed there and do not
 * reach the views beneath it.
 */
package cn.com.evberia.yunque.ui.picker;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	final ContactPickerSearch search;
	
	ConsumeTouchListener(ContactPickerSearch contactPickerSearch) {
		search = contactPickerSearch;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 消费并吃掉这个事件
        return true;
	}
}
