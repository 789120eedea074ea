package cn.com.evberia.yunque.ui.picker;

import cn.com.evberia.yunque.ui.customcontrol.model.LetterChangeListener;

/**
 * Told which letter of a picker page's index bar was touched.
 */
public interface LetterSelectListener extends LetterChangeListener {
}
