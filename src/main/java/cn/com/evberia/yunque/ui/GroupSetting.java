/*
 * Lists the visible, non-deleted contact groups from the Contacts provider and offers dialogs to
 * create, rename and dismiss a group. onCreate reads each group's id and title into a static list
 * of two-element String arrays. removeGroup and updateGroup edit that list in place by matching
 * element 0 against a group id. Each dialog hands its result to a separate listener class that
 * holds this activity.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Groups;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.ListIterator;

public class GroupSetting extends ListActivity {

	/**
	 * Raw list of String[2] {id, title}. Being static, it is shared by the static helpers and
	 * replaced on each onCreate.
	 */
	static ArrayList groupList;

	private TextView titleLabel;
	private Button prevButton;
	private Button nextButton;

	private ListView listView;

	GroupAdapter2 adapter; // Adapter for the group list.
	ContentResolver resolver = null;
	RelativeLayout leftLayout;
	RelativeLayout rightLayout;

	private View.OnClickListener prevClickListener = new FinishClickListener(this);
	private View.OnClickListener nextClickListener = new ReloadClickListener(this);

	static void showNewGroupDialog(GroupSetting setting) {
		AlertDialog.Builder builder = new AlertDialog.Builder(setting);
		builder.setTitle("新建分组");
		EditText nameInput = new EditText(setting);
		builder.setView(nameInput);
		// The EditText goes to the listener so it can read the entered name when OK is pressed.
		// Cancel has no listener and only dismisses.
		builder.setPositiveButton(R.string.OkButton, new CreateGroupListener2(setting, nameInput));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	static void showGroupMenu(GroupSetting setting, String groupId, String groupName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(setting);
		builder.setTitle(groupName);
		// Menu entries come from an array resource, and the chosen index goes to
		// GroupOptionListener with the group's id and name.
		builder.setItems(R.array.group_context_memu_items, new GroupOptionListener(setting, groupId, groupName));
		builder.create().show();
	}

	static void removeGroup(String groupId) {
		for (ListIterator iterator = groupList.listIterator(); iterator.hasNext();) {
			Object element = iterator.next();
			String[] value = (String[]) element;
			if (value[0].equals(groupId)) {
				// Breaking right after remove ends the iteration, so the iterator is never
				// advanced over a list changed behind it. An unknown id leaves the list unchanged.
				groupList.remove(value);
				break;
			}
		}
	}

	public static void updateGroup(String[] group) {
		for (ListIterator iterator = groupList.listIterator(); iterator.hasNext();) {
			Object element = iterator.next();
			String[] value = (String[]) element;
			if (value[0].equals(group[0])) {
				// Writes the new title into the stored array itself, so every holder of that array
				// sees it. Only the first match is changed, and an unknown id does nothing.
				value[1] = group[1];
				break;
			}
		}
	}

	static void showDismissConfirmDialog(GroupSetting setting, String groupId, String groupName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(setting);
		builder.setTitle(R.string.title_tip);
		builder.setMessage("确认解散分组\"" + groupName + "\"?");
		builder.setPositiveButton(R.string.OkButton, new DeleteGroupListener2(setting, groupId));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	static void showRenameDialog(GroupSetting setting, String groupId, String groupName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(setting);
		builder.setTitle("编辑分组名称");
		EditText nameInput = new EditText(setting);
		// Prefilled with the current name so the user edits rather than retypes it.
		nameInput.setText(groupName);
		builder.setView(nameInput);
		builder.setPositiveButton(R.string.OkButton, new RenameGroupListener2(setting, nameInput, groupId));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2000 refreshes the list, and resultCode and data are ignored.
		if (requestCode == 2000) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_setting);

		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText("分组管理");

		nextButton = (Button) findViewById(R.id.action_bar_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(nextClickListener);
		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(prevClickListener);

		resolver = getContentResolver();
		// Loads all groups
		ContentResolver resolver = this.resolver;
		ArrayList newGroups = new ArrayList();

		// Keeps rows with DELETED = 0 and GROUP_VISIBLE = 1, in the provider's default order since
		// no sort order is given.
		Cursor cursor = resolver.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE }, Groups.DELETED + " = 0" + " and " + Groups.GROUP_VISIBLE + " = 1 ", null, null);
		while (cursor.moveToNext()) {
			String[] group = new String[2];
			// Column 0 is _ID and column 1 is TITLE, following the projection order.
			group[0] = cursor.getString(0); 
			group[1] = cursor.getString(1);
			newGroups.add(group);
		}
		cursor.close();

		// Replaced rather than merged, before the adapter for this screen is created.
		GroupSetting.groupList = newGroups; 
		adapter = new GroupAdapter2(this, this);
		setListAdapter(adapter);
		listView = getListView();
	}
}
