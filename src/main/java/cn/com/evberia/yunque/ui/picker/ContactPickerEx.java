package cn.com.evberia.yunque.ui.picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.model.ObjectHolder;
import cn.com.evberia.yunque.model.SelectableItem;
import cn.com.evberia.yunque.utils.TempGroupSaveTask;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks contacts from four pages: all contacts, groups, recent picks (temp groups) and the
 * selected ones, plus a search screen. Action "pick_contact" returns the picked Contact2 list as
 * "contacts"; "pick_phone" returns their numbers (Contact3) as "phones", letting the user choose
 * among the numbers of contacts that have several. OK with nothing picked returns result 1, which
 * the callers read as "type the numbers yourself". Each pick is kept as a temp group.
 */
public class ContactPickerEx extends FragmentActivity implements OnContactItemPickListener, SelectionCountListener,
		View.OnClickListener {

	static final String TAG = ContactPickerEx.class.getSimpleName();

	/** The items of the running picker, for its search screen. */
	static ArrayList searchItems;

	// current page index (PagerChangeListener)
	int selectedCount;
	FragmentPagerAdapter pagerAdapter;
	boolean pendingRefresh, pendingSelect, selectAllFlag, refreshFlag;
	ArrayList selectedItems = new ArrayList();
	ArrayList allItems = new ArrayList();
	private final SparseArray itemsById = new SparseArray();
	private final ArrayList groupHeaders = new ArrayList();
	private final ArrayList groupChildren = new ArrayList();
	private BaseContactFragment[] pages;
	private ViewPager pager;
	private Button prevButton, nextButton;
	private View searchView;

	public ArrayList getAllItems() {
		return allItems;
	}

	public ArrayList getSelectedItems() {
		return selectedItems;
	}

	public ArrayList getGroupHeaders() {
		return groupHeaders;
	}

	public ArrayList getGroupChildren() {
		return groupChildren;
	}

	public SparseArray getItemsById() {
		return itemsById;
	}

	final void updateSelectionCount(int count) {
		nextButton.setText(getString(R.string.ok_and_count, count));
	}

	/**
	 * Rebuilds the selected list and the groups' check state from the items' flags.
	 */
	final void refreshPickerData() {
		selectedItems.clear();
		for (SelectableItem selItem : (ArrayList<SelectableItem>) allItems) {
			if (selItem.selected) {
				selectedItems.add(selItem);
			}
		}
		for (int i = 0; i < groupHeaders.size(); i++) {
			ObjectHolder holder = (ObjectHolder) ((HashMap) groupHeaders.get(i)).get("g");
			holder.total = 0;
			for (HashMap child : (ArrayList<HashMap>) groupChildren.get(i)) {
				if (((SelectableItem) child.get("c")).selected) {
					holder.total++;
				}
			}
			holder.checked = holder.position > 0 && holder.total == holder.position;
		}
		for (BaseContactFragment page : pages) {
			page.selectedCount = selectedItems.size();
		}
		refreshFlag = false;
		updateSelectionCount(selectedItems.size());
	}

	@Override
	public void onSelectionChanged() {
		refreshFlag = true;
		int count = 0;
		for (SelectableItem selItem : (ArrayList<SelectableItem>) allItems) {
			if (selItem.selected) {
				count++;
			}
		}
		updateSelectionCount(count);
	}

	@Override
	public void onCountChanged(int count) {
		updateSelectionCount(count);
	}

	@Override
	public void onClick(View view) {
		if (view == prevButton) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (view == searchView) {
			startActivityForResult(new Intent(this, ContactPickerSearch.class), 2);
		} else if (view == nextButton) {
			refreshPickerData();
			if (selectedItems.isEmpty()) {
				setResult(RESULT_FIRST_USER);
				finish();
				return;
			}
			ArrayList contacts = new ArrayList();
			for (SelectableItem selItem : (ArrayList<SelectableItem>) selectedItems) {
				contacts.add(selItem.item);
			}
			new TempGroupSaveTask(this).execute(new ArrayList[] { new ArrayList(contacts) });
			Intent data = new Intent();
			if ("pick_phone".equals(getIntent().getAction())) {
				ArrayList phones = new ArrayList();
				for (Contact2 contact : (ArrayList<Contact2>) contacts) {
					if (contact.getPhones() != null && contact.getPhones().size() > 1) {
						Intent filter = new Intent(this, ContactDataFilter.class);
						filter.putExtra("contacts", contacts);
						startActivityForResult(filter, 1);
						return;
					}
					if (contact.getPhones() != null) {
						phones.addAll(contact.getPhones());
					}
				}
				data.putExtra("phones", phones);
			} else {
				data.putExtra("contacts", contacts);
			}
			setResult(RESULT_OK, data);
			finish();
		} else {
			refreshPickerData();
			pagerAdapter.notifyDataSetChanged();
			pager.setCurrentItem(((Integer) view.getTag()).intValue());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		} else if (requestCode == 2) {
			refreshPickerData();
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YunQueApplication app = (YunQueApplication) getApplication();
		for (Contact2 contact : (ArrayList<Contact2>) app.getContacts()) {
			SelectableItem selItem = new SelectableItem(contact);
			allItems.add(selItem);
			itemsById.put(contact.getTypeCode(), selItem);
		}
		for (GroupInfo group : (ArrayList<GroupInfo>) app.getGroups()) {
			ArrayList members = app.getContactsInGroup(group.getId());
			if (members == null) {
				continue;
			}
			ArrayList children = new ArrayList();
			for (Contact2 contact : (ArrayList<Contact2>) members) {
				HashMap child = new HashMap();
				child.put("c", itemsById.get(contact.getTypeCode()));
				children.add(child);
			}
			ObjectHolder holder = new ObjectHolder(group);
			holder.position = children.size();
			HashMap header = new HashMap();
			header.put("g", holder);
			groupHeaders.add(header);
			groupChildren.add(children);
		}
		searchItems = allItems;

		setContentView(R.layout.contact_picker_ex);
		((TextView) findViewById(R.id.action_bar_lable)).setText(R.string.contact_picker);
		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.action_bar_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(this);
		updateSelectionCount(0);
		searchView = findViewById(R.id.picker_search);
		searchView.setOnClickListener(this);

		pages = new BaseContactFragment[] { new ContactPickerAllContactFragment(getString(R.string.picker_page_all)),
				new ContactPickerAllGroupFragment(getString(R.string.picker_page_groups)),
				new GroupContactFragment(getString(R.string.picker_page_recent)),
				new SelectedContactFragment(getString(R.string.picker_page_selected)) };
		int[] tabs = { R.id.picker_tab_0, R.id.picker_tab_1, R.id.picker_tab_2, R.id.picker_tab_3 };
		for (int i = 0; i < tabs.length; i++) {
			Button tab = (Button) findViewById(tabs[i]);
			tab.setText(pages[i].getTitle());
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(this);
		}
		pagerAdapter = new PickerPagerAdapter(getSupportFragmentManager(), pages);
		pager = (ViewPager) findViewById(R.id.picker_pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PagerChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchItems == allItems) {
			searchItems = null;
		}
	}

	/**
	 * The four pages; a data change rebuilds their views.
	 */
	static final class PickerPagerAdapter extends FragmentPagerAdapter {
		private final BaseContactFragment[] pages;

		PickerPagerAdapter(FragmentManager manager, BaseContactFragment[] pages) {
			super(manager);
			this.pages = pages;
		}

		@Override
		public Fragment getItem(int position) {
			return pages[position];
		}

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
	}
}
