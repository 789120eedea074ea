package cn.com.evberia.yunque.ui.picker;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.SelectableItem;

import com.unicom.yunque.R;

import java.util.HashMap;

/**
 * Wraps the rows of a ContactListAdapter, shows the letter header on the first row of each letter
 * and keeps the list's pinned header on the letter of the top row. sectionMap maps a letter to
 * its first row.
 */
public class ContactSectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private final PinnedHeaderListView listView;
	private final ContactListAdapter listAdapter;
	final HashMap sectionMap = new HashMap();

	public ContactSectionAdapter(Context context, PinnedHeaderListView listView, LayoutInflater inflater,
			ContactListAdapter listAdapter) {
		this.listView = listView;
		this.listAdapter = listAdapter;
		for (int i = listAdapter.getCount() - 1; i >= 0; i--) {
			sectionMap.put(letterOf(i), Integer.valueOf(i));
		}
	}

	private String letterOf(int position) {
		String delimiter = ((SelectableItem) listAdapter.getItem(position)).item.getDelimiter();
		return TextUtils.isEmpty(delimiter) ? "#" : delimiter;
	}

	@Override
	public int getCount() {
		return listAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return listAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = listAdapter.getView(position, convertView, parent);
		TextView header = (TextView) view.findViewById(R.id.picker_section);
		String letter = letterOf(position);
		header.setText(letter);
		header.setVisibility(Integer.valueOf(position).equals(sectionMap.get(letter)) ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		listAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		listAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int position = firstVisibleItem - listView.getHeaderViewsCount();
		listView.pinnedVisible = listView.pinnedView instanceof TextView && position >= 0 && position < getCount();
		if (listView.pinnedVisible) {
			((TextView) listView.pinnedView).setText(letterOf(position));
		}
		listView.invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
