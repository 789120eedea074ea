package cn.com.evberia.yunque.ui.picker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.evberia.yunque.model.SelectableItem;

import com.unicom.yunque.R;

import java.util.ArrayList;

/**
 * The picker's search screen: finds contacts of the running picker by name, sort key or number
 * and selects them there; OK goes back to the picker.
 */
public class ContactPickerSearch extends Activity implements View.OnClickListener {

	ArrayList items;
	ArrayList allItems;
	View maskView;
	PinnedHeaderListView listView;
	ContactListAdapter resultAdapter;
	ContactSectionAdapter sectionAdapter;
	int selectedCount;
	CheckBox selectAllBox;
	int pendingIndex;
	private Button prevButton, nextButton;

	/**
	 * List position to index in items: the select bar above the rows is left out.
	 */
	final int toDataPosition(int position) {
		return position - listView.getHeaderViewsCount();
	}

	/** The select bar's toggle in state 1: every row is ticked. */
	final void sortAscending(ArrayList list) {
		setSelected(list, true);
	}

	/** The select bar's toggle in state -1: every row is unticked. */
	final void sortDescending(ArrayList list) {
		setSelected(list, false);
	}

	private void setSelected(ArrayList list, boolean selected) {
		for (SelectableItem selItem : (ArrayList<SelectableItem>) list) {
			selItem.selected = selected;
		}
		selectedCount = selected ? list.size() : 0;
		selectAllBox.setChecked(selected);
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		setResult(view == nextButton ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_picker_search);
		allItems = ContactPickerEx.searchItems == null ? new ArrayList() : ContactPickerEx.searchItems;
		items = allItems;
		for (SelectableItem selItem : (ArrayList<SelectableItem>) allItems) {
			selectedCount += selItem.selected ? 1 : 0;
		}
		((TextView) findViewById(R.id.action_bar_lable)).setText(R.string.contact_picker);
		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.action_bar_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText(R.string.OkButton);
		nextButton.setOnClickListener(this);

		maskView = findViewById(R.id.mask);
		maskView.setOnTouchListener(new ConsumeTouchListener(this));
		EditText searchEdit = (EditText) findViewById(R.id.search_key);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));

		listView = (PinnedHeaderListView) findViewById(R.id.section_list_view);
		View selectBar = getLayoutInflater().inflate(R.layout.select_bar, null);
		selectBar.setOnClickListener(new SortToggleClickListener(this));
		selectAllBox = (CheckBox) selectBar.findViewById(R.id.is_select_all);
		listView.addHeaderView(selectBar);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		listView.setPinnedView(getLayoutInflater().inflate(R.layout.list_section, listView, false));
		resultAdapter = new ContactListAdapter(this, items);
		sectionAdapter = new ContactSectionAdapter(this, listView, getLayoutInflater(), resultAdapter);
		listView.setAdapter(sectionAdapter);
		listView.setOnScrollListener(sectionAdapter);
	}
}
