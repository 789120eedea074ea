package cn.com.evberia.yunque.ui.picker;

/**
 * Checks or clears every member of the group whose header is pinned at the top of the list.
 */
public interface GroupCollapseListener {

	void toggleGroupCheck();
}
