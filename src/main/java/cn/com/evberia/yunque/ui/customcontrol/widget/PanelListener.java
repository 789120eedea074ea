package cn.com.evberia.yunque.ui.customcontrol.widget;

/**
 * Told when a Panel has finished opening or closing.
 */
public interface PanelListener {
	void onPanelOpened();

	void onPanelClosed();
}
