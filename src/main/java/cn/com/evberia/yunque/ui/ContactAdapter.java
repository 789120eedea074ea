package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;

final class ContactAdapter extends BaseAdapter {
	public ContactAdapter(PhoneNumPicker phoneNumPicker, Context context,
			ArrayList arraylist) {
		super();
		picker = phoneNumPicker;
		this.inflater = LayoutInflater.from(context);
		contacts = arraylist;
		picker.sectionIndex = new HashMap<String, Integer>();
		picker.names = new String[arraylist.size()];
		for (int i = 0; i < arraylist.size(); i++) {
			String s = PhoneNumPicker.getFirstLetter(((ContactInfo2) arraylist
					.get(i)).getEmail());
			String s1;
			if (i - 1 >= 0)
				s1 = PhoneNumPicker.getFirstLetter(((ContactInfo2) arraylist
						.get(i - 1)).getEmail());
			else
				s1 = " ";
			if (!s1.equals(s)) {
				String s2 = PhoneNumPicker
						.getFirstLetter(((ContactInfo2) arraylist.get(i))
								.getEmail());
				picker.sectionIndex.put(s2, Integer.valueOf(i));
				picker.names[i] = s2;
			}
		}

	}

	@Override
	public final int getCount() {
		return contacts.size();
	}

	@Override
	public final Object getItem(int i) {
		return contacts.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup viewgroup) {
		View view;
		ContactViewHolder3 viewholder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.choosecontactoperate_list_item,
					null);
			viewholder = new ContactViewHolder3(this);
			viewholder.nameView = (TextView) view
					.findViewById(R.id.choosecontactoperate_list_item_name);
			viewholder.numberView = (TextView) view
					.findViewById(R.id.choosecontactoperate_list_item_number);
			viewholder.checkBox = (CheckBox) view
					.findViewById(R.id.choosecontactoperate_list_item_checkbox);
			view.setTag(viewholder);
		} else {
			view = convertView;
			viewholder = (ContactViewHolder3) view.getTag();
		}
		ContactInfo2 contactinfo = (ContactInfo2) contacts.get(position);
		viewholder.nameView.setText(contactinfo.getName());
		viewholder.numberView.setText(contactinfo.getPhone());

		boolean flag = picker.checked[position];
		viewholder.checkBox.setChecked(flag);
		return view;
	}

	private LayoutInflater inflater;
	private ArrayList contacts;
	final PhoneNumPicker picker;
}
