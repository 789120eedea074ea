/*
 * Handles a tap on a contact inside a group of the all-groups picker. It flips the contact's
 * selected flag, moves the group's tally in its ObjectHolder up or down by one, and marks the
 * group checked when the tally equals the holder's position. Group rows keep the holder under key
 * "g" and child rows keep the item under key "c".
 */
package cn.com.evberia.yunque.ui.picker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import cn.com.evberia.yunque.model.ObjectHolder;
import cn.com.evberia.yunque.model.SelectableItem;

import com.unicom.yunque.R;

import java.util.HashMap;

final class AllGroupChildClickListener implements ExpandableListView.OnChildClickListener {
	final ContactPickerAllGroupFragment fragment;
	
	AllGroupChildClickListener(ContactPickerAllGroupFragment contactPickerAllGroupFragment) {
		fragment = contactPickerAllGroupFragment;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view, int group, int child,
			long id) {
		// 获取当前组对象
		HashMap currentGroup = (HashMap) fragment.groupAdapter.getGroup(group);
		ObjectHolder holder = (ObjectHolder) currentGroup.get("g");

		// 获取当前的子对象
		HashMap currentChild = (HashMap) fragment.groupAdapter.getChild(group, child);
		SelectableItem selItem = (SelectableItem) currentChild.get("c");

		// 获取checkbox, 是否选中等状态
		CheckBox cb = (CheckBox) view.findViewById(R.id.is_check);
		// The checkbox toggles even if the child map holds no item.
		cb.toggle();

		if (null != selItem) {
			selItem.selected = !selItem.selected;
			// 通知选择变化监听器
			fragment.pickListener.onSelectionChanged();

			// 如果此项目为选中, 则将群组的已经选择个数增加, 反之则减少
			if (selItem.selected) {
				holder.total ++; // 已经选择个数加一
			} else {
				holder.total --; // 已经选择个数减一
			}
		}

		// 看是不是群组中所有子项目都已经选中, 如果是则设置组的全选, 反之为不全选
		if (holder.total == holder.position) {
			// The group is checked only when total equals position; for example, total 3 and
			// position 3 checks it, and unchecking one member (total 2) clears it.
			holder.checked = true;
		} else {
			holder.checked = false;
		}

		// 更新数据
		fragment.groupAdapter.notifyDataSetChanged();

		// Returning false leaves the click unconsumed by this listener.
		return false;
	}
}
