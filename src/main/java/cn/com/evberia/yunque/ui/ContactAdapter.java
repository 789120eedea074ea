/*
 * Supplies the contact picker's list with rows showing a name, a number and a check box, and its
 * constructor builds the picker's letter index. picker.sectionIndex maps each first letter, taken
 * from each contact's email field, to the first row of its run. picker.names holds that letter at
 * a run's first row and null elsewhere. Check states are read from picker.checked by row.
 */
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
			ArrayList contactList) {
		super();
		picker = phoneNumPicker;
		this.inflater = LayoutInflater.from(context);
		contacts = contactList;
		picker.sectionIndex = new HashMap<String, Integer>();
		picker.names = new String[contactList.size()];
		// A run starts where a row's letter differs from the previous row's, and row 0 is compared
		// with a space. For example, letters A,A,B give sectionIndex {A=0, B=2} and names [A,
		// null, B]. If a letter comes back later in the list, its map entry moves to the later
		// run.
		for (int i = 0; i < contactList.size(); i++) {
			String letter = PhoneNumPicker.getFirstLetter(((ContactInfo2) contactList
					.get(i)).getEmail());
			String previousLetter;
			if (i - 1 >= 0)
				previousLetter = PhoneNumPicker.getFirstLetter(((ContactInfo2) contactList
						.get(i - 1)).getEmail());
			else
				previousLetter = " ";
			if (!previousLetter.equals(letter)) {
				String sectionLetter = PhoneNumPicker
						.getFirstLetter(((ContactInfo2) contactList.get(i))
								.getEmail());
				picker.sectionIndex.put(sectionLetter, Integer.valueOf(i));
				picker.names[i] = sectionLetter;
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
			ViewGroup parent) {
		View view;
		ContactViewHolder3 holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.choosecontactoperate_list_item,
					null);
			holder = new ContactViewHolder3(this);
			holder.nameView = (TextView) view
					.findViewById(R.id.choosecontactoperate_list_item_name);
			holder.numberView = (TextView) view
					.findViewById(R.id.choosecontactoperate_list_item_number);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.choosecontactoperate_list_item_checkbox);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ContactViewHolder3) view.getTag();
		}
		ContactInfo2 contactinfo = (ContactInfo2) contacts.get(position);
		holder.nameView.setText(contactinfo.getName());
		holder.numberView.setText(contactinfo.getPhone());

		// The check box is set on every bind, so a recycled row drops the previous row's check
		// state.
		boolean rowChecked = picker.checked[position];
		holder.checkBox.setChecked(rowChecked);
		return view;
	}

	private LayoutInflater inflater;
	private ArrayList contacts;
	final PhoneNumPicker picker;
}
