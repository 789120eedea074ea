/*
 * Lists every contact from the host ContactPickerEx in a sectioned list with a pinned section
 * header. It has a select-all row as the list header, a letter index sidebar and a floating
 * overlay TextView added straight to the window. Callbacks must run in lifecycle order. onAttach
 * requires the host to implement OnContactItemPickListener. onCreate loads the contacts.
 * onCreateView then builds the views and adapters from them. The static selectAll and deselectAll
 * helpers update the item flags, checkedCount, the checkbox, the host listener and the adapter
 * together. onDestroyView undoes the window overlay and drops any pending callback on the shared
 * static handler.
 */
package cn.com.evberia.yunque.ui.picker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.SelectableItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactPickerAllContactFragment extends BaseContactFragment {

	/**
	 * Count of selected contacts, set to the full size by selectAll and to 0 by deselectAll.
	 */
	int checkedCount;
	PinnedHeaderListView listView;
	private ContactSectionAdapter sectionAdapter;
	ContactListAdapter listAdapter;
	CheckBox selectAllBox;
	int pendingPosition = 0;
	ArrayList contacts;
	HashMap sectionMap;
	TextView overlayView;
	private SectionIndexerView indexerView;
	Animation fadeAnimation;
	/**
	 * Runnable kept so onDestroyView can remove it from the static handler.
	 */
	HideOverlayTask selectionTask;

	public ContactPickerAllContactFragment() {
	}

	public ContactPickerAllContactFragment(String title) {
		this.title = title;
	}

	/**
	 * 选中列表中的全部联系人
	 */
	static void selectAll(ContactPickerAllContactFragment fragment, ArrayList items) {
		// A null list changes nothing, including checkedCount and the checkbox. Every element must
		// be a SelectableItem, or the cast throws.
		if (items != null) {
			for (Object item : items) {
				((SelectableItem) item).selected = true;
			}
			// Example: a list of 40 contacts leaves checkedCount at 40.
			fragment.checkedCount = items.size();
			fragment.selectAllBox.setChecked(true);
			fragment.pickListener.onSelectionChanged();
			fragment.listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 取消选中列表中的全部联系人
	 */
	static void deselectAll(ContactPickerAllContactFragment fragment, ArrayList items) {
		if (items != null) {
			for (Object item : items) {
				((SelectableItem) item).selected = false;
			}
			// The flags are cleared before the count, box, listener and adapter refresh, so
			// redrawn rows read the new state.
			fragment.checkedCount = 0;
			fragment.selectAllBox.setChecked(false);
			fragment.pickListener.onSelectionChanged();
			fragment.listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 自定义联系人全选标签的监听器
	 */
	private final View.OnClickListener selectAllClickListener = new SelectAllClickListener(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		System.err.println("fuckyou ContactPickerAllContactFragment onCreateView");
		this.inflater = inflater;
		final View view = inflater.inflate(R.layout.contact_picker_main, container, false);
		listView = (PinnedHeaderListView) view.findViewById(R.id.section_list_view);
		// The select bar is added as a list header, so it scrolls with the list and takes position
		// 0; toDataPosition relies on this.
		final View selectLabel = inflater.inflate(R.layout.select_bar, null);
		selectLabel.setOnClickListener(selectAllClickListener);
		selectAllBox = (CheckBox) selectLabel.findViewById(R.id.is_select_all);
		selectAllBox.setChecked(contacts.size() == selectedCount);
		listView.addHeaderView(selectLabel);
		indexerView = (SectionIndexerView) view.findViewById(R.id.tag_list);

		indexerView.setLetterSelectListener(new SectionSelectListener(this));

		// With no contacts there is nothing to index, so the letter sidebar is removed from
		// layout.
		if (contacts != null && contacts.size() > 0) {
			indexerView.setVisibility(View.VISIBLE);
		} else {
			indexerView.setVisibility(View.GONE);
		}
		fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gradually);
		selectionTask = new HideOverlayTask(this);

		// The overlay is an application window sized to its content. Being not touchable and not
		// focusable, touches and key focus go to the list beneath it. -3 is
		// PixelFormat.TRANSLUCENT.
		WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
																						WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
																																		| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, -3);

		this.overlayView = ((TextView) inflater.inflate(R.layout.choosecontact_operate_overlay, null));
		// The overlay starts hidden.
		this.overlayView.setVisibility(View.GONE);

		((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).addView(overlayView, overlayParams);
		System.err.println("ContactPickerAllContactFragment initView()");
		// The section adapter wraps the list adapter and also acts as scroll listener. Its
		// sectionMap is exposed through this fragment's package-private field.
		listAdapter = new ContactListAdapter(getActivity(), contacts);
		sectionAdapter = new ContactSectionAdapter(getActivity(), listView, inflater, listAdapter);
		sectionMap = sectionAdapter.sectionMap;
		listView.setAdapter(sectionAdapter);
		listView.setOnScrollListener(sectionAdapter);
		// itemClickListener is declared lower down but is a field initializer, so it is already
		// set when this runs.
		listView.setOnItemClickListener(this.itemClickListener);
		// Inflating against listView gives the pinned view the right layout params without
		// attaching it.
		listView.setPinnedView(inflater.inflate(R.layout.list_section, listView, false));
		return view;
	}

	/**
	 * 自定义列表项的监听器
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AllContactItemClickListener(this);

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		System.err.println("fuckyou ContactPickerAllContactFragment onAttach");
		try {
			pickListener = (OnContactItemPickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnContactItemSelectCountChangedByOtherFragmentListener");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.err.println("fuckyou ContactPickerAllContactFragment onCreate");
		// This runs before onCreateView, which needs contacts, and the host must be a
		// ContactPickerEx or the cast throws.
		contacts = ((ContactPickerEx) getActivity()).getAllItems();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.err.println("fuckyou ContactPickerAllContactFragment onActivityCreated");
	}

	/**
	 * 将窗口中的位置转换成数据中的位置，即把头标签扣除掉
	 */
	public final int toDataPosition(int position) {
		// Subtracts the header rows from a list position. Example: with one header, list position
		// 5 is data index 4, and the select bar itself maps to -1.
		return position - this.listView.getHeaderViewsCount();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.err.println("fuckyou ContactPickerAllContactFragment onSaveInstanceState");
	}

	@Override
	public final void onStart() {
		super.onStart();
		System.err.println("fuckyou ContactPickerAllContactFragment onStart");
	}

	@Override
	public final void onResume() {
		super.onResume();
		System.err.println("fuckyou ContactPickerAllContactFragment onResume");
	}

	@Override
	public final void onPause() {
		super.onPause();
		System.err.println("fuckyou ContactPickerAllContactFragment onPause");
	}

	@Override
	public final void onStop() {
		super.onStop();
		System.err.println("fuckyou ContactPickerAllContactFragment onStop");
	}

	@Override
	public final void onDestroyView() {
		// The null check plus nulling below makes a second call skip this block. The pending task
		// is removed before the overlay leaves the window.
		if (overlayView != null) {
			handler.removeCallbacks(selectionTask);
			((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
			overlayView = null;
		}
		super.onDestroyView();
		System.err.println("fuckyou ContactPickerAllContactFragment onDestroyView");
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		System.err.println("fuckyou ContactPickerAllContactFragment onDestroy");
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		System.err.println("fuckyou ContactPickerAllContactFragment onDetach");
	}

	/**
	 * One handler is shared by every instance, so callbacks posted with an instance's task must be
	 * removed when its view goes away.
	 */
	static Handler handler = new MessageHandler();

}
