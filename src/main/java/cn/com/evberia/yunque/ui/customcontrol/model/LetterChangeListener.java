package cn.com.evberia.yunque.ui.customcontrol.model;

/**
 * Told which letter of the side bar the finger is on.
 */
public interface LetterChangeListener {

	void onLetterSelected(String letter);
}
