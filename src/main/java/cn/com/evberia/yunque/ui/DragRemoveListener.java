package cn.com.evberia.yunque.ui;

import cn.com.evberia.yunque.utils.RemoveListener;

final class DragRemoveListener implements RemoveListener {
	DragRemoveListener(GroupSettingDrag setting)
    {
		this.activity=setting;
    }
    private final GroupSettingDrag activity;

	@Override
	public final void onRemove(int which) {
		// the list reports its own position, which counts the header row
		activity.sortAdapter.remove(activity.sortAdapter.getItem(which - activity.getListView().getHeaderViewsCount()));
	}
}
