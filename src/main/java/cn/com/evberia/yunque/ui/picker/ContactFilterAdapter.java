package cn.com.evberia.yunque.ui.picker;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.ChildItem;
import cn.com.evberia.yunque.model.Contact3;

import com.unicom.yunque.R;

import java.util.List;
import java.util.Map;

/**
 * The picked contacts ("g" -> SelectableItem) with their numbers ("c" -> ChildItem of Contact3).
 */
public class ContactFilterAdapter extends SimpleExpandableListAdapter {

	public ContactFilterAdapter(ContactDataFilter filter, List groupData, String[] groupFrom, int[] groupTo,
			List childData, String[] childFrom, int[] childTo) {
		// the rows are bound here: the items are no strings for the base class to bind
		super(filter, groupData, R.layout.expandable_group, new String[0], new int[0], childData, R.layout.expandable_child,
				new String[0], new int[0]);
		this.groupKey = groupFrom[0];
		this.groupText = groupTo[0];
		this.childKey = childFrom[0];
		this.childText = childTo[0];
	}

	private final String groupKey, childKey;
	private final int groupText, childText;

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		((TextView) view.findViewById(groupText)).setText(((Map) getGroup(groupPosition)).get(groupKey).toString());
		view.findViewById(R.id.group_is_check).setVisibility(View.GONE);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		ChildItem child = (ChildItem) ((Map) getChild(groupPosition, childPosition)).get(childKey);
		Contact3 phone = (Contact3) child.value;
		((TextView) view.findViewById(childText)).setText(TextUtils.isEmpty(phone.getLabel()) ? phone.getNumber()
				: phone.getLabel() + ": " + phone.getNumber());
		((CheckBox) view.findViewById(R.id.is_check)).setChecked(child.selected);
		return view;
	}
}
