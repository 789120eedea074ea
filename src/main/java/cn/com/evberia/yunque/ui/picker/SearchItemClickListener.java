/*
 * Toggles a search result's selection when its row is tapped and keeps the screen's selected count
 * at 0 or above. It sets the select-all box from how many of the shown results are selected.
 * pendingIndex becomes 1 when every shown result is selected and 0 otherwise;
 * SortToggleClickListener reads the same field to pick a sort order.
 */
package cn.com.evberia.yunque.ui.picker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.com.evberia.yunque.model.SelectableItem;

import com.unicom.yunque.R;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final ContactPickerSearch search;
	
	SearchItemClickListener(ContactPickerSearch contactPickerSearch) {
		search = contactPickerSearch;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The screen turns the tapped list position into an index into items, the currently shown
		// results.
		int dataPosition = search.toDataPosition(position);
		SelectableItem selItem = (SelectableItem) search.items.get(dataPosition);
		
        // 获取checkbox, 是否选中等状态
        CheckBox cb = (CheckBox) view.findViewById(R.id.is_check);
        // The checkbox toggles before the null check, so it flips even when no item is found.
        cb.toggle();
        
        if (null != selItem) {
            selItem.selected = !selItem.selected;
            if (selItem.selected) { // 如果本次是选中则加一  
            	search.selectedCount++;
            } else { // 如果是取消选中则减一
            	search.selectedCount--;
            }
            
            // 如果选择项目数量比所有的还多, 则将选择的设置成所有的那么多
            if (search.selectedCount < 0) {
            	// Keeps the count from going below 0; items can be replaced by a search while
            	// the count stays as it was.
            	search.selectedCount = 0;
            }
            
            // Shown results are recounted on each tap, so the box reflects the current results
            // only. For example, 3 of 3 shown selected checks it even if other items are
            // unselected.
            int shownSelected = 0;
            for (int i = 0; i < search.items.size(); i++) {
            	SelectableItem shown = (SelectableItem) search.items.get(i);
            	if (null != shown && shown.selected) {
            		shownSelected++;
            	}
            }
            
            // 设置全选的状态
            if (shownSelected == search.items.size()) {
            	search.selectAllBox.setChecked(true);
            	search.pendingIndex = 1;
            } else if (search.items.size() == 0) {
            	search.selectAllBox.setChecked(false);
            	search.pendingIndex = -1;
            } else {
            	search.selectAllBox.setChecked(false);
            	search.pendingIndex = 0;
            }
            
            // 更新数据
            search.resultAdapter.notifyDataSetChanged();
        }
	}
}
