/*
 * Toggles one contact's selection when its row in the all-contacts list is tapped. It then brings
 * the fragment's checked count, the select-all box and pendingPosition into line with that change
 * and redraws the list. The listener keeps no state of its own: it reads and writes the fields of
 * the fragment passed to its constructor.
 */
package cn.com.evberia.yunque.ui.picker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.com.evberia.yunque.model.SelectableItem;

import com.unicom.yunque.R;

final class AllContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactPickerAllContactFragment fragment;
	
	AllContactItemClickListener(ContactPickerAllContactFragment contactPickerAllContactFragment) {
		fragment = contactPickerAllContactFragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The fragment turns the tapped list position into an index into contacts before the item
		// is looked up.
		int dataPosition = fragment.toDataPosition(position);

        SelectableItem selItem = (SelectableItem) fragment.contacts.get(dataPosition);

        // 获取checkbox, 是否选中等状态
        CheckBox cb = (CheckBox) view.findViewById(R.id.is_check);
        // The row's checkbox is toggled before the null check, so it flips even when no item is
        // found at that index.
        cb.toggle();
        
        if (null != selItem) {
            selItem.selected = !selItem.selected;
            if (selItem.selected) { // 如果本次是选中则加一  
            	fragment.checkedCount++;
            } else { // 如果是取消选中则减一
            	fragment.checkedCount--;
            }
            
            // 通知选择变化监听器
            fragment.pickListener.onSelectionChanged();
            
            // 如果选择项目数量比所有的还多, 则将选择的设置成所有的那么多
            if (fragment.checkedCount < 0) {
            	// The count is held within 0..contacts.size(); for example, with 10 contacts a
            	// count of 11 becomes 10 and a count of -1 becomes 0.
            	fragment.checkedCount = 0;
            } else if (fragment.checkedCount > fragment.contacts.size()) {
            	fragment.checkedCount = fragment.contacts.size();
            }
            
            // 设置全选的状态
            if (fragment.checkedCount == fragment.contacts.size()) {
            	// pendingPosition records the select-all state: 1 when every contact is checked.
            	fragment.selectAllBox.setChecked(true);
            	fragment.pendingPosition = 1;
            } else if (fragment.contacts.size() == 0) {
            	fragment.selectAllBox.setChecked(false);
            	fragment.pendingPosition = -1;
            } else {
            	fragment.selectAllBox.setChecked(false);
            	// Some contacts are checked and some are not, so the box is cleared and
            	// pendingPosition is set to 0.
            	fragment.pendingPosition = 0;
            }
            
            // 更新数据
            fragment.listAdapter.notifyDataSetChanged();
        }
	}
}
