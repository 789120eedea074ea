/*
 * Shows the current account's saved temporary contact groups as an expandable list with a pinned
 * group header. onCreate reads rows from the temp_group table, splits each row's comma-separated
 * contact ids, and builds two parallel lists: group maps holding an ObjectHolder under "g", and
 * child lists of maps holding the activity's SelectableItem under "c". onCreateView runs after
 * onCreate and shows an empty layout when no group was built; otherwise it wires up the list,
 * pinned header, adapter and child click listener. Checking a child or a whole group changes the
 * shared SelectableItem flags and notifies the host's pick listener.
 */
package cn.com.evberia.yunque.ui.picker;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.ObjectHolder;
import cn.com.evberia.yunque.model.SelectableItem;
import cn.com.evberia.yunque.model.TempGroup;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupContactFragment extends BaseContactFragment 
		implements View.OnClickListener, GroupExpandListener, GroupCollapseListener 
{
	private static final String TAG = GroupContactFragment.class.getSimpleName();

	/**
	 * Inflater from the latest onCreateView call.
	 */
	protected LayoutInflater groupInflater;
	private GroupExpandableListView groupListView;
    ContactGroupAdapter groupAdapter;
    private View groupHeaderView;
    
	/**
	 * Index i of groups is the header of the children at index i of groupMembers. Both stay null
	 * when no saved group exists, which makes onCreateView show the empty layout.
	 */
	private ArrayList groups;
	private ArrayList groupMembers;

	/**
	 * The framework recreates fragments through a public no-argument constructor.
	 */
	public GroupContactFragment() {
	}

	public GroupContactFragment(String title) {
		this.title = title;
	}

	/**
	 * Acts on the group that owns the first visible row. It flips that group between expanded and
	 * collapsed and records the state in the adapter as 1 or 0, which the header update then
	 * reads.
	 */
	@Override
	public final void toggleGroupExpanded() {
		// 得到当前可以显示的第一项的真正位置, 并获取组位置
		int groupPos = ExpandableListView.getPackedPositionGroup(groupListView
				.getExpandableListPosition(groupListView.getFirstVisiblePosition()));

		// 更新展开的状态
		if (groupAdapter.getGroupState(groupPos) == 1) {
			groupListView.collapseGroup(groupPos);
			groupAdapter.setGroupState(groupPos, 0);
		} else {
			groupListView.expandGroup(groupPos);
			groupAdapter.setGroupState(groupPos, 1);
		};

		// 更新组头的状态
		groupAdapter.updateGroupHeader(groupHeaderView, groupPos, true);
		// Selecting the group scrolls it to the top, so its row lines up under the pinned header
		// after the size change.
		groupListView.setSelectedGroup(groupPos);
	}

	/**
	 * Flips the check state of the group at the top of the list and copies it to every member.
	 * Checking sets total to position (every member); unchecking sets it to 0, so a group of 5
	 * goes to total 5 or total 0.
	 */
	@Override
	public final void toggleGroupCheck() {
		// 得到当前可以显示的第一项的真正位置, 并获取组位置
		int groupPos = ExpandableListView.getPackedPositionGroup(groupListView
				.getExpandableListPosition(groupListView.getFirstVisiblePosition()));

		// 获取当前组对象
		HashMap currentGroup = (HashMap) groupAdapter.getGroup(groupPos);
		ObjectHolder holder = (ObjectHolder) currentGroup.get("g");

		// 切换组的选中状态
		holder.checked = !holder.checked;
		if (holder.checked) { // 设置为所有都选中
			holder.total = holder.position;
		} else { // 设置为所有都非选中
			holder.total = 0;
		}
		// The pinned header is its own view outside the adapter's rows, so its checkbox is set
		// directly.
		CheckBox groupCheckBox = (CheckBox) groupHeaderView.findViewById(R.id.group_is_check);
		groupCheckBox.setChecked(holder.checked);

		// 更新组下面的所有子对象的选中状态为组状态
		for (int i = 0, count = groupAdapter.getChildrenCount(groupPos); i < count; ++i) {
			// 获取当前的子对象
			HashMap currentChild = (HashMap) groupAdapter.getChild(groupPos, i);
			SelectableItem selItem = (SelectableItem) currentChild.get("c");

			selItem.selected = holder.checked;
		}

		// 通知选择变化监听器
		pickListener.onSelectionChanged();

		// 更新数据
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * One listener instance is kept and reused each time the view is created.
	 */
	private final ExpandableListView.OnChildClickListener childClickListener = new GroupChildClickListener(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		groupInflater = inflater; // 当前递进器

		// 判断是否有数据, 如果没有就显示默认返回
		final View rootView;
		// groups stays null when onCreate found no saved group; null and empty both show the
		// placeholder layout.
		if ((null == groups) || (groups.size() <= 0)) {
			rootView = inflater.inflate(R.layout.group_contact_emp, container, false);
		} else {
			rootView = inflater.inflate(R.layout.group_contact_main, container, false);
			groupListView = (GroupExpandableListView) rootView.findViewById(R.id.group_expandable_list_view);

			// 组头信息
			groupHeaderView = inflater.inflate(R.layout.expandable_group, groupListView, false);
	        groupListView.setPinnedView(groupHeaderView);

			// 设置适配器
			groupAdapter = new ContactGroupAdapter(
					getActivity(),
					this,
					groupListView,
					groups,
					new String[] { "g" },
					new int[] { R.id.groupto },
					groupMembers,
					new String[] { "c" },
					new int[] { R.id.childto });

			groupListView.setAdapter(groupAdapter);

			// 设置监听器
			groupListView.setScrollListener(this);
			// The fragment registers itself for both listener roles the list offers.
			groupListView.setGroupListener(this);

			// 设置子选项点击事件
			groupListView.setOnChildClickListener(childClickListener);
		}

		return rootView; 
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The host activity must implement OnContactItemPickListener; otherwise attaching fails
		// with a ClassCastException that names the activity.
		try {
	        pickListener = (OnContactItemPickListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString() + " must implement OnContactItemPickListener");
	    }
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 将暂存器中读出数据
		YunqueDbHelper dbHelper = YunqueDbHelper.getInstance(getActivity());
		dbHelper.openReadable();
		// Only rows for the account id stored in preferences are read, with "-1" when none is
		// stored, ordered newest first by time.
		Cursor mCursor = dbHelper.query("temp_group", 
				new String[] { "name", "contactIds" },
				"userId = " + 
						YunQueApplication.userPreferences.getString("account_id", "-1"), null, null, 
								"time desc", null);

		// 遍历游标生成数组
		ArrayList listData = new ArrayList();
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				String name = mCursor.getString(0);
				String contactIds = mCursor.getString(1);

				Log.d("Contacts", "name = " + name + ", ids = " + contactIds);
				listData.add(new TempGroup(name, contactIds));
			}
		}

		// 关闭游标
		if (mCursor != null) {
			// Name and id strings are already copied into TempGroup objects, so the cursor and
			// helper are closed before the groups are built.
			mCursor.close();
		}
		dbHelper.close();

		// 看有没有数据, 将暂存的联系人分组数据拼装到显示数据中
		if (listData.size() > 0) {
			groups = new ArrayList();
            groupMembers = new ArrayList();
            
            // 遍历临时联系人分组信息. 将每一个组的ID号都找出来. 并记录到表头, 另外也根据
            // 其联系人id信息生成显示数据
            for (TempGroup tem : (ArrayList<TempGroup>) listData) {
            	// 从ContactId中还原出联系人ID数组
            	ArrayList groupChildrens = new ArrayList();
            	// For example, "3,7" gives the contacts with ids 3 and 7; every piece is parsed as
            	// an int.
            	String[] childStr = tem.getValue().split(",");
            	for (String childOne : childStr) {
            		groupChildrens.add(((YunQueApplication)getActivity().getApplication()).
                			getContactById(Integer.parseInt(childOne)));
            	}
            	
            	try {
            		// 看得到的有效联系人是否有数据
            		if (groupChildrens.size() > 0) {
                    	// 获取一个组的联系人信息, 并在组内存储			
                    	ArrayList currentChildren = new ArrayList();
                    	SelectableItem sele;
                    	
                    	for (Contact2 contact : (ArrayList<Contact2>)groupChildrens) {
                    		HashMap children = new HashMap();
                    		// The child holds the SelectableItem stored in the activity's map
                    		// under the contact's type code, so selecting it here changes the
                    		// object the activity holds.
                    		sele = (SelectableItem) ((ContactPickerEx)getActivity())
                    				.getItemsById().get(contact.getTypeCode());
                    		children.put("c", sele);
                    		currentChildren.add(children);
    	                }

    					HashMap data = new HashMap();
    					// position is set to the member count, which is the total a fully checked
    					// group reaches.
    					ObjectHolder holder = new ObjectHolder(tem);
    					holder.position = groupChildrens.size();
    	                // The header and its child list are added together, so both lists keep
    	                // matching indexes.
    	                data.put("g", holder);
    	                groups.add(data);
    	                groupMembers.add(currentChildren);
            		}
            	} catch (Exception e) {
	                // An exception inside the try skips that group only, and the loop goes on with
	                // the next one.
	                e.printStackTrace();
	            }
            }
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
	}
}
