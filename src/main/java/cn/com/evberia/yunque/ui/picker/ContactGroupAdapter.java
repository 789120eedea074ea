package cn.com.evberia.yunque.ui.picker;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.ObjectHolder;
import cn.com.evberia.yunque.model.SelectableItem;

import com.unicom.yunque.R;

import java.util.List;
import java.util.Map;

/**
 * Groups ("g" -> ObjectHolder) and their members ("c" -> SelectableItem) of the picker's group
 * pages. Keeps each group's expand state (1 expanded, 0 collapsed); the check box of a group row
 * selects or clears all its members.
 */
public class ContactGroupAdapter extends SimpleExpandableListAdapter implements View.OnClickListener {

	private final BaseContactFragment fragment;
	private final SparseIntArray groupStates = new SparseIntArray();
	private final String groupKey, childKey;
	private final int groupText, childText;

	public ContactGroupAdapter(Context context, BaseContactFragment fragment, GroupExpandableListView listView,
			List groupData, String[] groupFrom, int[] groupTo, List childData, String[] childFrom, int[] childTo) {
		// the rows are bound here: the holders and items are no strings for the base class to bind
		super(context, groupData, R.layout.expandable_group, new String[0], new int[0], childData, R.layout.expandable_child,
				new String[0], new int[0]);
		this.fragment = fragment;
		this.childKey = childFrom[0];
		this.childText = childTo[0];
		this.groupKey = groupFrom[0];
		this.groupText = groupTo[0];
	}

	public int getGroupState(int groupPosition) {
		return groupStates.get(groupPosition);
	}

	public void setGroupState(int groupPosition, int state) {
		groupStates.put(groupPosition, state);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		groupStates.put(groupPosition, 1);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		groupStates.put(groupPosition, 0);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		updateGroupHeader(view, groupPosition, false);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.group_is_check);
		checkBox.setTag(Integer.valueOf(groupPosition));
		checkBox.setOnClickListener(this);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		SelectableItem selItem = (SelectableItem) ((Map) getChild(groupPosition, childPosition)).get(childKey);
		((TextView) view.findViewById(childText)).setText(selItem.item.getDisplayName());
		((CheckBox) view.findViewById(R.id.is_check)).setChecked(selItem.selected);
		return view;
	}

	/**
	 * Shows a group's name, member count and check state in a group row or in the pinned header.
	 */
	public void updateGroupHeader(View header, int groupPosition, boolean pinned) {
		ObjectHolder holder = (ObjectHolder) ((Map) getGroup(groupPosition)).get(groupKey);
		((TextView) header.findViewById(groupText)).setText(holder + " (" + holder.position + ")");
		((CheckBox) header.findViewById(R.id.group_is_check)).setChecked(holder.checked);
	}

	@Override
	public void onClick(View view) {
		int groupPosition = ((Integer) view.getTag()).intValue();
		ObjectHolder holder = (ObjectHolder) ((Map) getGroup(groupPosition)).get("g");
		holder.checked = !holder.checked;
		holder.total = holder.checked ? holder.position : 0;
		for (int i = 0, count = getChildrenCount(groupPosition); i < count; i++) {
			((SelectableItem) ((Map) getChild(groupPosition, i)).get("c")).selected = holder.checked;
		}
		fragment.pickListener.onSelectionChanged();
		notifyDataSetChanged();
	}
}
