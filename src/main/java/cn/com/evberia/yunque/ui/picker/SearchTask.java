/*
 * Filters all of the search screen's items on a background thread and shows the matches. An item
 * matches when its display name or name alias contains the keyword. Failing that, it matches when
 * any of its phone values does. Matching is a case-sensitive substring test. Back on the UI
 * thread, the matches replace items and new list and section adapters are set; an empty result
 * keeps the current list and shows the mask instead.
 */
package cn.com.evberia.yunque.ui.picker;

import android.os.AsyncTask;
import android.view.View;

import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.SelectableItem;

import java.util.ArrayList;

// 创建一个线程进行搜索操作
final class SearchTask extends AsyncTask {
	final ContactPickerSearch search;
	private String keyword;
	
	SearchTask(ContactPickerSearch contactPickerSearch) {
		search = contactPickerSearch;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] param = (String[]) params;
		// The keyword is the first string passed to execute.
		keyword = param[0];
		
        // 遍历现有数据, 搜索匹配的结果
        ArrayList filteredResult = new ArrayList();
        for (SelectableItem selItem : (ArrayList<SelectableItem>) search.allItems) {
        	// 如果显示名称(字母或者汉字)匹配则直接输出
        	if (selItem.item.getDisplayName().contains(keyword) ||
        			selItem.item.getNameAlias().contains(keyword)) {
        		filteredResult.add(selItem);
        	} else { // 看联系方式是否有, 有的话看是否匹配
        		ArrayList phoneList = selItem.item.getPhones();
        		// Phone values are checked only for items whose name and alias do not match; for
        		// example, keyword "13" matches a phone value "13800".
        		boolean findedPhone = false;
        		
        		// 有电话才需要进行匹配
        		if ((phoneList != null) && (phoneList.size() > 0)) {
	        		for (Contact3 phone : (ArrayList<Contact3>)phoneList) {
	        			if (phone.getValue().contains(keyword)) {
	        				findedPhone = true;
	        				break;
	        			}
	        		}
	        		
	        		// 有找到就添加到列表
	        		if (findedPhone) {
	        			filteredResult.add(selItem);
	        		}
        		}
        	}
        }
        
        return filteredResult;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList filteredResult = (ArrayList) result;
		super.onPostExecute(filteredResult);
		
		// 将结果更新到数据显示
		if ((filteredResult == null) || (filteredResult.size() <= 0)) {
			// With no matches, the previous items and adapters stay in place and only the mask is
			// shown.
			search.maskView.setVisibility(View.VISIBLE);
		} else {
			// 获取显示数据
			search.items = filteredResult;
			
			// 始终隐藏遮罩
	        search.maskView.setVisibility(View.GONE);
	        
	        // items holds the matches; the next search looks again through all items.
	        search.resultAdapter = new ContactListAdapter(search, filteredResult);
	        // A new section adapter wraps the new list adapter, so section headers are built from
	        // the matches.
	        search.sectionAdapter = new ContactSectionAdapter(search, search.listView, 
	                search.getLayoutInflater(), search.resultAdapter);
	        search.listView.setAdapter(search.sectionAdapter);
		}
	}
}
