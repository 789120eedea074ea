package cn.com.evberia.yunque.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.SelectableItem;

import com.unicom.yunque.R;

import java.util.ArrayList;

/**
 * Rows of the picker pages: name, first number and the check box of each SelectableItem.
 */
public class ContactListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	final ArrayList items;

	public ContactListAdapter(Context context, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_picker_item, parent, false);
		}
		SelectableItem selItem = (SelectableItem) items.get(position);
		((TextView) convertView.findViewById(R.id.picker_name)).setText(selItem.item.getDisplayName());
		ArrayList phones = selItem.item.getPhones();
		((TextView) convertView.findViewById(R.id.picker_number)).setText(phones == null || phones.isEmpty() ? ""
				: ((Contact3) phones.get(0)).getNumber());
		((CheckBox) convertView.findViewById(R.id.is_check)).setChecked(selItem.selected);
		return convertView;
	}
}
