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

/**
 * Adapter for the phone-choosing list. Each row shows a Contact2's name, its first number and the
 * checked state kept by the owning activity.
 */
final class ChoosePhonesAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	final ChoosePhones phoneActivity;

	public ChoosePhonesAdapter(ChoosePhones paramChoosePhones,
			Context paramContext, ArrayList paramArrayList) {
		this.phoneActivity = paramChoosePhones;
		this.inflater = LayoutInflater.from(paramContext);
		this.items = paramArrayList;
		// Both lookups are rebuilt on every construction. phoneMap keys each delimiter to a
		// group's first position. tags holds that delimiter at that position and null elsewhere.
		paramChoosePhones.phoneMap = new HashMap();
		paramChoosePhones.tags = new String[paramArrayList.size()];
		// remember the first position of every delimiter group
		int i = 0;
		while (true) {
			if (i >= paramArrayList.size())
				return;
			String str1 = ((Contact2) paramArrayList.get(i)).getDelimiter();
			// The first item is compared with a single space, so it starts a group unless its own
			// delimiter is a space. Example: delimiters A,A,B give phoneMap {A:0, B:2} and tags
			// [A, null, B].
			String str2 = " ";
			if (i - 1 >= 0)
				str2 = ((Contact2) paramArrayList.get(i - 1)).getDelimiter();
			if (!str2.equals(str1)) {
				String str3 = ((Contact2) paramArrayList.get(i)).getDelimiter();
				// If a delimiter's group appears twice apart, put overwrites it, so the map keeps
				// the later start.
				paramChoosePhones.phoneMap.put(str3, Integer.valueOf(i));
				paramChoosePhones.tags[i] = str3;
			}
			i += 1;
		}
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		PhoneItemHolder localPhoneItemHolder;
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.choose_phones_item, null);
			PhoneItemHolder local1 = new PhoneItemHolder(this, (byte) 0);
			local1.checkBox = ((CheckBox) paramView
					.findViewById(R.id.choose_item_checkbox));
			local1.nameView = ((TextView) paramView
					.findViewById(R.id.choose_item_name));
			local1.numberView = ((TextView) paramView
					.findViewById(R.id.choose_item_number));
			paramView.setTag(local1);
			localPhoneItemHolder = local1;
		} else {
			localPhoneItemHolder = (PhoneItemHolder) paramView.getTag();
		}
		Contact2 localContact2 = (Contact2) this.items.get(paramInt);
		if (localContact2 != null) {
			localPhoneItemHolder.nameView.setText(localContact2.getDisplayName());
			// Only the first phone number is shown.
			if (localContact2.getPhones() != null)
				localPhoneItemHolder.numberView.setText(((Contact3) localContact2
						.getPhones().get(0)).getNumber());
			else
				localPhoneItemHolder.numberView.setText("未知");
			// checked is indexed by list position, so it must be at least as long as items.
			localPhoneItemHolder.checkBox
					.setChecked(this.phoneActivity.checked[paramInt]);
		}else{
			
			localPhoneItemHolder.nameView.setText("未知");
			localPhoneItemHolder.numberView.setText("未知");
			localPhoneItemHolder.checkBox
					.setChecked(false);
		}
		return paramView;
	}
}
