/*
 * Shows contacts by group in an expandable list whose top group header stays pinned. Group and
 * child data come from the host ContactPickerEx in onCreate, before onCreateView hands them to
 * ContactGroupAdapter. Group maps hold an ObjectHolder under "g" and child maps hold a
 * SelectableItem under "c". The adapter keeps a state per group, 1 for expanded and 0 for
 * collapsed. Both toggle methods act on the group at the first visible row and then refresh the
 * pinned header or adapter. The host must implement OnContactItemPickListener and is notified
 * after group-wide selection changes.
 */
package cn.com.evberia.yunque.ui.picker;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.ObjectHolder;
import cn.com.evberia.yunque.model.SelectableItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人Picker的全部分组联系人列表
 */
public class ContactPickerAllGroupFragment extends BaseContactFragment implements View.OnClickListener, GroupExpandListener, GroupCollapseListener {

	private GroupExpandableListView groupListView;
	private ArrayList groupData;// 分组联系人列表中所有组数据的集合
	private ArrayList childData;// 分组联系人列表中所有组-子联系人集合
	ContactGroupAdapter groupAdapter;
	/**
	 * Pinned header view, also searched by toggleGroupCheck for its checkbox.
	 */
	private View groupHeaderView;
	@SuppressWarnings("unused")
	private ArrayList appContacts;

	private static final String TAG = ContactPickerAllGroupFragment.class.getSimpleName();
	public ContactPickerAllGroupFragment() {
	}

	public ContactPickerAllGroupFragment(String title) {
		this.title = title;
	}

	@Override
	public final void toggleGroupExpanded() {
		// Maps the first visible flat row to a packed position and takes its group. Example: if
		// the top row is a child of group 2, groupPosition is 2.
		int groupPosition = ExpandableListView.getPackedPositionGroup(this.groupListView.getExpandableListPosition(this.groupListView.getFirstVisiblePosition()));
		// Only state 1 counts as expanded; any other value expands. The list and the adapter state
		// are updated together so they agree.
		if (this.groupAdapter.getGroupState(groupPosition) == 1) {

			this.groupListView.collapseGroup(groupPosition);
			this.groupAdapter.setGroupState(groupPosition, 0);
		} else {
			this.groupListView.expandGroup(groupPosition);
			this.groupAdapter.setGroupState(groupPosition, 1);
		}
		this.groupAdapter.updateGroupHeader(this.groupHeaderView, groupPosition, true);
		// After redrawing the pinned header, the list scrolls to that group's own header row.
		this.groupListView.setSelectedGroup(groupPosition);
	}

	@Override
	public final void toggleGroupCheck() {
		int groupPosition = ExpandableListView.getPackedPositionGroup(this.groupListView.getExpandableListPosition(this.groupListView.getFirstVisiblePosition()));

		ObjectHolder groupHolder = (ObjectHolder) ((HashMap<?, ?>) this.groupAdapter.getGroup(groupPosition)).get("g");
		groupHolder.checked = ! groupHolder.checked;
		// When checked, total takes the holder's position value; unchecking resets it to 0.
		groupHolder.total = groupHolder.checked ? groupHolder.position : 0;
		CheckBox checkBox = (CheckBox) this.groupHeaderView.findViewById(R.id.group_is_check);
		checkBox.setChecked(groupHolder.checked);
		int childCount = this.groupAdapter.getChildrenCount(groupPosition);
		// Every child gets the group's new flag, so a group of 5 becomes all selected or all
		// cleared regardless of earlier single picks.
		for (int i = 0; i < childCount; ++i) {
			((SelectableItem) ((HashMap<?, ?>) this.groupAdapter.getChild(groupPosition, i)).get("c")).selected = groupHolder.checked;
		}
		// The host hears of the change before the adapter redraws the rows.
		this.pickListener.onSelectionChanged();
		this.groupAdapter.notifyDataSetChanged();
	}

	/**
	 * 自定义分组联系人列表的监听器
	 */
	private final ExpandableListView.OnChildClickListener childClickListener = new AllGroupChildClickListener(this);


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("fuckyou ContactPickerAllGroupFragment onCreateView");
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.group_contact_main, container, false);
		this.appContacts = ((YunQueApplication) getActivity().getApplication()).getContacts();

		this.groupListView = (GroupExpandableListView) view.findViewById(R.id.group_expandable_list_view);
		// Inflated against the list for layout params but not attached; the list shows it as the
		// pinned header.
		this.groupHeaderView = inflater.inflate(R.layout.expandable_group, this.groupListView, false);
		this.groupListView.setPinnedView(this.groupHeaderView);

		// groupData and childData were set in onCreate, and the "g" and "c" keys match those in
		// the maps.
		this.groupAdapter = new ContactGroupAdapter(getActivity(), this, groupListView, groupData, new String[] { "g" }, new int[] { R.id.groupto }, childData,
														new String[] { "c" }, new int[] { R.id.childto });
		this.groupListView.setAdapter(this.groupAdapter);
		// The fragment itself is passed to the custom list view as both its scroll listener and
		// its group listener.
		this.groupListView.setScrollListener(this);
		this.groupListView.setGroupListener(this);
		this.groupListView.setOnChildClickListener(this.childClickListener);

		return view;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("fuckyou ContactPickerAllGroupFragment onAttach");
		try {
			pickListener = (OnContactItemPickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnContactItemPickListener");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("fuckyou ContactPickerAllGroupFragment onCreate");
		// Loaded here because onCreateView passes both lists to the adapter, and the host must be
		// a ContactPickerEx.
		childData = ((ContactPickerEx)getActivity()).getGroupChildren();
		groupData = ((ContactPickerEx)getActivity()).getGroupHeaders();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("fuckyou ContactPickerAllGroupFragment onActivityCreated");
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("fuckyou ContactPickerAllGroupFragment onSaveInstanceState");
	}

	@Override
	public final void onStart() {
		super.onStart();
		System.out.println("fuckyou ContactPickerAllGroupFragment onStart");
	}

	@Override
	public final void onResume() {
		super.onResume();
		System.out.println("fuckyou ContactPickerAllGroupFragment onResume");
	}

	@Override
	public final void onPause() {
		super.onPause();
		System.out.println("fuckyou ContactPickerAllGroupFragment onPause");
	}

	@Override
	public final void onStop() {
		super.onStop();
		System.out.println("fuckyou ContactPickerAllGroupFragment onStop");
	}

	@Override
	public void onClick(View view) {
		// Only the group checkbox id is handled; it toggles the group at the top of the list, and
		// other ids are ignored.
		switch(view.getId()) {
		  case R.id.group_is_check:
			toggleGroupCheck();
			break;
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		System.out.println("fuckyou ContactPickerAllGroupFragment onDestroyView");
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		System.out.println("fuckyou ContactPickerAllGroupFragment onDestroy");
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		System.out.println("fuckyou ContactPickerAllGroupFragment onDetach");
	}

}
