/*
 * Manages groups in a draggable list. On every resume it either loads groups from the application
 * object and rebuilds the adapter (datasource 0) or runs GroupListFetchTask. The static list holds
 * GroupInfo objects, and refreshGroupList turns them into "id,name;" strings backing a new
 * GroupListAdapter2. Dialogs for create, rename and dismiss pass their inputs to listener classes
 * that hold this activity, and drops and removals in the DraggableListView go to DragMoveListener
 * and DragRemoveListener. Back returns the adapter's current order to the caller as the groupSort
 * extra.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.DraggableListView;
import cn.com.evberia.yunque.utils.DropListener;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.RemoveListener;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupSettingDrag extends ListActivity {
	final static String TAG = GroupSettingDrag.class.getSimpleName();

	/**
	 * Raw list of GroupInfo, null until loadGroups first runs.
	 */
	static List groupList = null;
	private static String[] groupNames = null;

	YunQueApplication app;
	/**
	 * Taken from the "datasource" intent extra, with 0 when absent, and chooses the loading path
	 * in onResume.
	 */
	int dataSource;

	private TextView titleLabel;
	private Button prevButton;
	private Button nextButton;
	ProgressDialog progressDialog;

	String userName;
	/**
	 * Filled from preferences in onCreate, and empty when no account id is stored.
	 */
	String accountId;

	ArrayList groupNameList = null;
	GroupListAdapter2 sortAdapter = null;

	Handler handler = new DragHandler(this);
	private View.OnClickListener prevClickListener = new SaveClickListener(this);
	private View.OnClickListener nextClickListener = new EditClickListener(this);
	private DropListener itemMoveListener = new DragMoveListener(this);
	private RemoveListener itemRemoveListener = new DragRemoveListener(this);


	static void showCreateGroupDialog(GroupSettingDrag drag, int groupIndex) {
		AlertDialog.Builder builder = new AlertDialog.Builder(drag);
		builder.setTitle(R.string.creategroup);
		EditText nameInput = new EditText(drag);
		builder.setView(nameInput);
		// groupIndex passes through unchanged to AddGroupDragListener.
		builder.setPositiveButton(R.string.OkButton, new AddGroupDragListener(drag, nameInput, groupIndex));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	static void showRenameDialog(GroupSettingDrag drag, String groupId, String groupName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(drag);
		builder.setTitle("编辑分组名称");
		EditText nameInput = new EditText(drag);
		nameInput.setText(groupName);
		builder.setView(nameInput);
		builder.setPositiveButton(R.string.OkButton, new RenameGroupDragListener(drag, nameInput, groupId));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	static void showDismissConfirmDialog(GroupSettingDrag drag, String groupId, String groupKey, String groupName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(drag);
		builder.setTitle(R.string.title_tip);
		builder.setMessage("确认解散分组\"" + groupName + "\"?");
		// Deletion needs both the group id and its key.
		builder.setPositiveButton(R.string.OkButton, new DeleteGroupDragListener(drag, groupId, groupKey));
		builder.setNegativeButton(R.string.CancelButton, null);
		builder.create().show();
	}

	final void loadGroups() {
		// Only replaces the static list, so refreshGroupList must follow for the screen to change.
		groupList = app.getGroups();
	}

	static void showGroupMenu(GroupSettingDrag drag, String groupId, String groupKey, String groupName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(drag);
		builder.setTitle(groupName);
		builder.setItems(R.array.group_context_memu_items, new GroupDragOptionListener(drag, groupId, groupName, groupKey));
		builder.create().show();
	}

	/**
	 * 刷新Groups
	 */
	final void refreshGroupList() {
		// if first run this GroupSettingDrag View (groupList == null),
		// we must new an empty String[],
		// else groupList.size()will have error!
		int size = groupList == null ? 0 : groupList.size();
		groupNames = new String[size];
		for (int i = 0; i < size; i++) {
			// Example: a GroupInfo with id 7 and name Friends becomes "7,Friends;".
			groupNames[i] = ((GroupInfo) groupList.get(i)).getId() + "," + ((GroupInfo) groupList.get(i)).getName() + ";";
		}

		// Copied into an ArrayList because Arrays.asList returns a fixed-size list.
		groupNameList = new ArrayList(Arrays.asList(groupNames));
		sortAdapter = new GroupListAdapter2(this);
		// A new adapter replaces the old one on each refresh.
		setListAdapter(sortAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2000) {
			loadGroups();
			// After a result with code 2000, groups are reloaded from the application and message
			// 1 is posted to the handler.
			handler.sendEmptyMessage(1);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		app = (YunQueApplication) this.getApplication();
		setContentView(R.layout.dragable_group_setting);

		Log.d("debug", getLocalClassName() + "onCreate");

		progressDialog = new ProgressDialog(this);

		QuerySigner signer = QuerySigner.getInstance(this);
		userName = signer.buildAuthQuery();
		accountId = YunQueApplication.userPreferences.getString("account_id", "");

		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setText("分组管理");

		nextButton = (Button) findViewById(R.id.action_bar_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText("新建");
		nextButton.setOnClickListener(nextClickListener);

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(prevClickListener);

		// set up drag drop list
		DraggableListView listView = (DraggableListView) getListView();
		// header
		LayoutInflater inflater = getLayoutInflater();
		// Header and footer are added here, before onResume sets any adapter.
		listView.addHeaderView(inflater.inflate(R.layout.dragable_group_setting_header, null));
		// footer
		listView.addFooterView(inflater.inflate(R.layout.dragable_group_setting_footer, null));

		// Drops and removals inside the list are reported to this activity's listener objects.
		listView.setOnDropListener(itemMoveListener);
		listView.setOnRemoveListener(itemRemoveListener);

		listView.getAdapter();

		dataSource = getIntent().getIntExtra("datasource", 0);
		System.out.println(TAG + " onCreate datasource:"+ dataSource);

	}

	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent();
				// The adapter's current order goes into the result before default handling
				// finishes the activity, so sortAdapter must already exist.
				intent.putStringArrayListExtra("groupSort", sortAdapter.getGroupList());
				setResult(Activity.RESULT_OK, intent);
			break;
		}
		// The event still reaches the default handling, so Back goes on to finish.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("debug", getLocalClassName() + "  onPause  ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("debug", getLocalClassName() + "  onResume  ");
		// Reloading on every resume picks up changes made on screens opened from here.
		if(dataSource == 0){
			loadGroups();
			refreshGroupList();
		}else{
			new GroupListFetchTask(this).execute();
		}

	}
}
