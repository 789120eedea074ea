/*
 * Lists ContactInfo rows with name, number and a checkbox for ChooseContactOperate, and builds its
 * letter index. The constructor writes activity.map, which maps each first-letter key to the first
 * position that has it. It also writes activity.unusedArray, which holds the key at each section
 * start and null elsewhere. ChooseContactOperateLetterListener reads both. Check state comes from
 * activity.checkedStates by position.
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

final class ChooseContactOperateAdapter extends BaseAdapter {
	private ArrayList contacts;
	private LayoutInflater inflater;

	final ChooseContactOperate activity;

	public ChooseContactOperateAdapter(final ChooseContactOperate activity, Context context, ArrayList contacts) {
		this.activity = activity;

		inflater = LayoutInflater.from(context);
		this.contacts = contacts;

		activity.map = new HashMap();

		// unusedArray has one entry per row, so a position taken from map can index it directly.
		activity.unusedArray = new String[contacts.size()];

		// Section keys are getFirstLetter of pinyin, and adjacent equal keys share a section: A, A, B
		// give map {A=0, B=2}.
		for (int i = 0; i < contacts.size(); ++i) {
			String currentLetter = ChooseContactOperate.getFirstLetter(((ContactInfo)contacts.get(i)).pinyin);
			String previousLetter;
			// The first row is compared with a single space, so it starts a section unless its
			// letter is exactly one space.
			if (i - 1 >= 0)
				previousLetter = ChooseContactOperate.getFirstLetter(((ContactInfo)contacts.get(i - 1)).pinyin);
			else
				previousLetter = " ";

			if (previousLetter.equals(currentLetter))
				continue;
			String sectionKey = ChooseContactOperate.getFirstLetter(((ContactInfo)contacts.get(i)).pinyin);
			// A letter seen again after a different one overwrites its entry: A, B, A leave map
			// with A=2, and unusedArray still has A at both 0 and 2.
			activity.map.put(sectionKey, Integer.valueOf(i));
			activity.unusedArray[i] = sectionKey;
		}
	}

	@Override
	public final int getCount() {
		return contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChooseContactOperateHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choosecontactoperate_list_item, null);

			holder = new ChooseContactOperateHolder(this);
			holder.nameView = ((TextView) convertView.findViewById(R.id.choosecontactoperate_list_item_name));
			holder.numberView = ((TextView) convertView.findViewById(R.id.choosecontactoperate_list_item_number));
			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.choosecontactoperate_list_item_checkbox));
			convertView.setTag(holder);
		} else {
			holder = (ChooseContactOperateHolder) convertView.getTag();
		}

		ContactInfo contact = (ContactInfo) this.contacts.get(position);
		holder.nameView.setText(contact.name);
		holder.numberView.setText(contact.number);
		// checkedStates must have an entry for every position; this adapter does not create it.
		boolean checked = activity.checkedStates[position];
		holder.checkBox.setChecked(checked);

		return convertView;
	}
}
