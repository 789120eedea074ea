/*
 * Applies a drag-and-drop reorder to GroupSettingDrag's sortAdapter by removing the dragged entry
 * and inserting it again at the drop slot.
 */
package cn.com.evberia.yunque.ui;

import cn.com.evberia.yunque.utils.DropListener;

final class DragMoveListener implements DropListener {
	DragMoveListener(GroupSettingDrag setting)
    {
		this.activity=setting;
    }
    private final GroupSettingDrag activity;

	@Override
	public final void onDrop(int from, int to) {
		// the list reports its own positions, which count the header row
		int headers = activity.getListView().getHeaderViewsCount();
		// Example: with one header row, from 3 and to 1 move adapter item 2 to index 0.
		String item = activity.sortAdapter.getItem(from - headers);

		activity.sortAdapter.remove(item);
		// After the remove the adapter is one item shorter, so the target is clamped to the range
		// 0 to getCount to keep the insert index valid.
		activity.sortAdapter.insert(item, Math.max(0, Math.min(to - headers, activity.sortAdapter.getCount())));
	}
}
