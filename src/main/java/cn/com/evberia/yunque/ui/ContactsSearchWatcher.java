/*
 * Searches as the search box text changes. Any running ContactSearchTask is cancelled and
 * multi-select choices are cleared; then non-empty text starts a new search in the current group.
 * Empty text restores the sectioned, indexed list and the tag bar. The static reloadPending flag
 * records that search results are showing, so clearing the box rebuilds the list only once.
 */
package cn.com.evberia.yunque.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

final class ContactsSearchWatcher implements TextWatcher {

  ContactsSearchWatcher(Contacts outer) {
    contacts = outer;
  }

  @Override
  public final void afterTextChanged(Editable s) {
	if (pendingTask != null) {
	  // After cancel(false) the old task's background work may still finish, but its onPostExecute
	  // will not run.
	  pendingTask.cancel(false);
	  pendingTask = null;
	}
	  
	if (contacts.multiSelectMode){

	  contacts.pendingPosition = 0;
	  Contacts.clearSelection(contacts, contacts.displayedContacts);
	}
    
    if (Contacts.reloadPending && TextUtils.isEmpty(s.toString())) {
      // 重置搜索状态
      contacts.actionInProgress = false;
      Contacts.clearPendingContacts(contacts);
  	  
      ArrayList<Object> sortedContacts = Contacts.buildSections(contacts, contacts.displayedContacts);
      contacts.contactAdapter.items = sortedContacts;
      contacts.contactAdapter.keyword = null;
      // The index is rebuilt from the same list so that fast-scroll sections match the rows.
      contacts.contactAdapter.buildSectionIndex(sortedContacts);
      contacts.contactAdapter.notifyDataSetChanged();
      
      contacts.tagList.setVisibility(View.VISIBLE);
      Contacts.reloadPending = false;
    } else if (s.length() > 0) {
      Contacts.reloadPending = true;
      contacts.actionInProgress = true;
      // 清空标签列表
      contacts.tagList.removeAllViews();
      // 隐藏标签浏览控件
      contacts.tagList.setVisibility(View.GONE);
      // 开始搜索
      pendingTask = new ContactSearchTask(contacts, (byte) 0);
      // The task receives the current group id as a string and then the search text.
      pendingTask.execute(new String[]{Contacts.currentGroupId + "", s.toString()});
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    ;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    ;
  }

  final Contacts contacts;
  private ContactSearchTask pendingTask;

}
