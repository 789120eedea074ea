package cn.com.evberia.yunque.ui.picker;

import android.view.View;
import android.widget.ExpandableListView;

import cn.com.evberia.yunque.model.ChildItem;

import java.util.Map;

/**
 * Toggles one number of a picked contact and keeps it in, or out of, the filter's chosen numbers.
 */
final class ContactDataChildClickListener implements ExpandableListView.OnChildClickListener {
	final ContactDataFilter filter;

	ContactDataChildClickListener(ContactDataFilter contactDataFilter) {
		filter = contactDataFilter;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view, int group, int child, long id) {
		ChildItem item = (ChildItem) ((Map) filter.adapter.getChild(group, child)).get("c");
		item.selected = !item.selected;
		if (item.selected) {
			filter.selectedPhones.add(item);
		} else {
			filter.selectedPhones.remove(item);
		}
		filter.adapter.notifyDataSetChanged();
		return true;
	}
}
