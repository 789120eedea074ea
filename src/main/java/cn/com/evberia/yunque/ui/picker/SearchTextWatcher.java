/*
 * Starts a search on each edit of the search text, cancelling the previous search first. Empty
 * text restores all items with fresh adapters and shows the mask; any other text runs a SearchTask
 * with the whole text as keyword.
 */
package cn.com.evberia.yunque.ui.picker;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	final ContactPickerSearch search;
	private SearchTask pendingTask;
	
	SearchTextWatcher(ContactPickerSearch contactPickerSearch) {
		search = contactPickerSearch;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (pendingTask != null) {
            // cancel(false) lets a running doInBackground finish, but AsyncTask then skips
            // onPostExecute, so an older result cannot replace a newer one.
            pendingTask.cancel(false);
            pendingTask = null;
        }
		if (TextUtils.isEmpty(s.toString())) {
            // 始终显示所有项目
            search.items = search.allItems;
            
            // 始终显示遮罩
            search.maskView.setVisibility(View.VISIBLE);
            
            // Fresh adapters are built over the full list, replacing any that were built over
            // filtered results.
            search.resultAdapter = new ContactListAdapter(search, search.items);
            search.sectionAdapter = new ContactSectionAdapter(search, search.listView, 
                    search.getLayoutInflater(), search.resultAdapter);
            search.listView.setAdapter(search.sectionAdapter);
        } else {
            // 搜索符合条件的结果
            if (s.length() > 0) {
                // Each change starts a new task; it filters all items, not an earlier result.
                pendingTask = new SearchTask(search);
                pendingTask.execute(new String[] {s.toString()});
            }
        }
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
