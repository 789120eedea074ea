/*
 * Backs the ChoosePhones list with one row per Contact2, showing the name, the first phone number
 * and a check box whose state comes from the activity's checked array. The constructor also fills
 * the activity's phoneMap and tags so the first row of each delimiter group can be found. phoneMap
 * maps a delimiter to that row's position, and tags holds the delimiter at that position and null
 * elsewhere.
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

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;

final class ChoosePhonesAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	final ChoosePhones phoneActivity;

	public ChoosePhonesAdapter(ChoosePhones choosePhones,
			Context context, ArrayList contactList) {
		this.phoneActivity = choosePhones;
		this.inflater = LayoutInflater.from(context);
		this.items = contactList;
		choosePhones.phoneMap = new HashMap();
		choosePhones.tags = new String[contactList.size()];
		// remember the first position of every delimiter group
		int i = 0;
		while (true) {
			if (i >= contactList.size())
				return;
			String currentDelimiter = ((Contact2) contactList.get(i)).getDelimiter();
			String previousDelimiter = " ";
			if (i - 1 >= 0)
				previousDelimiter = ((Contact2) contactList.get(i - 1)).getDelimiter();
			if (!previousDelimiter.equals(currentDelimiter)) {
				String groupDelimiter = ((Contact2) contactList.get(i)).getDelimiter();
				choosePhones.phoneMap.put(groupDelimiter, Integer.valueOf(i));
				choosePhones.tags[i] = groupDelimiter;
			}
			i += 1;
		}
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int itemPosition) {
		return this.items.get(itemPosition);
	}

	public final long getItemId(int itemPosition) {
		return itemPosition;
	}

	public final View getView(int itemPosition, View convertView,
			ViewGroup parent) {
		PhoneItemHolder holder;
		// Only new rows are inflated; a recycled row reuses the holder stored in its tag, so
		// findViewById runs once per view.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.choose_phones_item, null);
			PhoneItemHolder newHolder = new PhoneItemHolder(this, (byte) 0);
			newHolder.checkBox = ((CheckBox) convertView
					.findViewById(R.id.choose_item_checkbox));
			newHolder.nameView = ((TextView) convertView
					.findViewById(R.id.choose_item_name));
			newHolder.numberView = ((TextView) convertView
					.findViewById(R.id.choose_item_number));
			convertView.setTag(newHolder);
			holder = newHolder;
		} else {
			holder = (PhoneItemHolder) convertView.getTag();
		}
		Contact2 contact = (Contact2) this.items.get(itemPosition);
		if (contact != null) {
			holder.nameView.setText(contact.getDisplayName());
			if (contact.getPhones() != null)
				holder.numberView.setText(((Contact3) contact
						.getPhones().get(0)).getNumber());
			else
				holder.numberView.setText("未知");
			// The check state is read from the activity on every bind, because a recycled view
			// would otherwise keep the previous row's state.
			holder.checkBox
					.setChecked(this.phoneActivity.checked[itemPosition]);
		}else{
			
			holder.nameView.setText("未知");
			holder.numberView.setText("未知");
			holder.checkBox
					.setChecked(false);
		}
		return convertView;
	}
}
