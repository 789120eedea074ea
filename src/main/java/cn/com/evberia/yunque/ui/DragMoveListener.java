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
		String item = activity.sortAdapter.getItem(from);

		activity.sortAdapter.remove(item);
		activity.sortAdapter.insert(item, to);
	}
}
