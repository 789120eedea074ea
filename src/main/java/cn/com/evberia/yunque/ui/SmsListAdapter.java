/*
 * Shows SMS items, with a checkbox that appears only in editing mode. It reads its rows from
 * smsList.smsItems and the checked states from smsList.checked.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;

import cn.com.evberia.yunque.ui.SMS.SmsItem;

final class SmsListAdapter extends ArrayAdapter {
	final YunQueSmsList smsList;

	public SmsListAdapter(YunQueSmsList smsList, Context context, ArrayList objects) {
		// Resource ids are 0 because getView inflates its own layout and never uses the
		// superclass's.
		super(context, 0, 0, objects);
		this.smsList = smsList;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SmsViewHolder holder;
		if (convertView == null) {
			convertView = smsList.inflater.inflate(R.layout.company_sms_list_item, null);
			holder = new SmsViewHolder(this);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.is_check);
			holder.nameView = (TextView) convertView.findViewById(R.id.com_sms_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.com_sms_date);
			holder.contentView = (TextView) convertView.findViewById(R.id.com_sms_content);
			convertView.setTag(holder);
		} else {
			holder = (SmsViewHolder) convertView.getTag();
		}
		if (smsList.editing)// 编辑状态
		{
			holder.checkBox.setVisibility(View.VISIBLE);
			boolean checkStatesSize = smsList.checked != null ? true : false;
			// Checked states are applied only when the array matches the item count. Otherwise a
			// recycled row keeps the checkbox state it last had.
			if (checkStatesSize && smsList.checked.length == smsList.smsItems.size()) {
				holder.checkBox.setChecked(smsList.checked[position]);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);// 不是编辑状态，则隐藏checkbox
		}
		// Rows come from smsList.smsItems, so that list must line up with the positions this
		// adapter reports.
		SmsItem smsItem = (SmsItem) smsList.smsItems.get(position);
		holder.nameView.setText(smsItem.getRecipient());
		holder.dateView.setText(smsItem.getTime());
		holder.contentView.setText(smsItem.getContent());
		return convertView;
	}
}
