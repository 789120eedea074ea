package cn.com.evberia.yunque.ui.picker;

/**
 * Expands or collapses the group whose header is pinned at the top of the list.
 */
public interface GroupExpandListener {

	void toggleGroupExpanded();
}
