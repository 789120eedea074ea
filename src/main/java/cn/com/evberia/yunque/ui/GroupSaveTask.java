/*
 * Saves the selected contacts into a named group in the background, updates app memory, then on
 * the UI thread reports the outcome, leaves select mode and refreshes the screen. doInBackground
 * returns a positive id for a group obtained through getOrCreateGroup. It returns a negated id
 * when an existing group id was reused, and null when nothing was saved. onPostExecute stores the
 * absolute value as currentGroupId.
 */
package cn.com.evberia.yunque.ui;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.ContactsHelper;

import java.util.ArrayList;

final class GroupSaveTask extends AsyncTask<String, Integer, Integer> {

  private GroupSaveTask(Contacts outer) {
    super();
    contacts = outer;
  }

  GroupSaveTask(Contacts outer, byte ignored) {
    this(outer);
  }

  @Override
  protected final Integer doInBackground(String... params) {
    ContentResolver resolver = Contacts.contentResolver;
    String groupName = params[0];
    // 获取选中联系人
    ArrayList<Long> contactIds = contacts.collectSelectedIds();
    Long groupId = null;
    if (contactIds != null) {
      // The group titled 临时 is deleted through the sync-adapter URI, which removes its rows
      // outright, before getOrCreateGroup runs for this selection.
      if ("临时".equals(groupName)) {
        String where = ContactsContract.Groups.TITLE + "=?";
        Uri syncUri = ContactsContract.Groups.CONTENT_URI.buildUpon().appendQueryParameter(
            "caller_is_syncadapter", "true").build();
        resolver.delete(syncUri, where, new String[]{"临时"});
        groupId = ContactsHelper.getOrCreateGroup(resolver, groupName);
        ContactsHelper.addContactsToGroup(resolver, groupId + "", contactIds);
      } else {
        groupId = ContactsHelper.getGroupIdByTitle(resolver, groupName);
        if (groupId != null) {
          // A title lookup that returns 0 is treated as no such group, so the group is created.
          if (groupId == 0) {
            groupId = ContactsHelper.getOrCreateGroup(resolver, groupName);
            ContactsHelper.addContactsToGroup(resolver, groupId + "", contactIds);
          } else if (groupId > 0) {
            // deleteGroup is called for the existing id, then the contacts are added under that
            // same id, which is negated to mark an update.
            ContactsHelper.deleteGroup(resolver, groupId + "");
            ContactsHelper.addContactsToGroup(resolver, groupId + "", contactIds);
            // 表示该分组曾经存在过
            groupId = -groupId;
          }
        }
      }
    }
    if (groupId == null) {
      return null;
    }
    int id = groupId.intValue();
    // 内存和数据同步更新
    if (id > 0) {
      contacts.app.addGroup(new GroupInfo(id, params[0]));
    }
    contacts.app.addGroupToContacts(Math.abs(id), contacts.selectedContacts);

    return new Integer(id);
  }

  @Override
  protected final void onPostExecute(Integer groupId) {
    // The progress dialog is dismissed whether or not the save worked.
    contacts.progressDialog.dismiss();
    if (groupId != null) {
      if (groupId > 0) {
    	  // 新建的分组
      } else {
    	  // 如果是更新
      }
      // currentGroupId takes the unsigned id, both after an update and for a new group.
      Contacts.currentGroupId = Math.abs(groupId);
      Toast.makeText(contacts, "操作成功！", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(contacts, "操作失败！", Toast.LENGTH_SHORT).show();
    }
    // 退出选择模式
    contacts.exitSelectMode();
    // 重置该标签背景
    contacts.allContactButton.setTag("false");
    // Tagging these buttons "false" clears their highlight, so a later tap on either counts as a
    // first tap rather than a repeat.
    contacts.allContactButton.setBackgroundResource(R.drawable.group_bg);
    contacts.ungroupedButton.setTag("false");
    contacts.ungroupedButton.setBackgroundResource(R.drawable.group_bg);
    // 刷新窗口
    contacts.refreshAll();
  }

  final Contacts contacts;

}
