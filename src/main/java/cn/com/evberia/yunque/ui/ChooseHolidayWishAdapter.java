/*
 * Shows activity.wishes as numbered rows, each with its 1-based position and the getCity text of
 * the UserProfile at that position. The adapter reads the activity's list on every call and does
 * not copy it, so the list must not change without the adapter being notified.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.UserProfile;

final class ChooseHolidayWishAdapter extends BaseAdapter {
	
	/**
	 * Used only to get a LayoutInflater when a row is first inflated.
	 */
	Context context;
	
	final ChooseHolidayWishMsg activity;
	
	ChooseHolidayWishAdapter (final ChooseHolidayWishMsg activity, Context context){
		super();
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		return activity.wishes.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.wishes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final ChooseHolidayWishHolder ouneArray;
		
		if (convertView == null) {
			ouneArray = new ChooseHolidayWishHolder(this);
			view = LayoutInflater.from(this.context).inflate(
					R.layout.tools_chooseholidaywish_list_item, null);
			ouneArray.numberView = ((TextView) view
					.findViewById(R.id.chooseholidaywish_holiday_number));
			ouneArray.contentView = ((TextView) view
					.findViewById(R.id.chooseholidaywish_content));
			view.setTag(ouneArray);
		} else {
			view = convertView;
			ouneArray = (ChooseHolidayWishHolder) view.getTag();
		}
		
		UserProfile userProfile = (UserProfile) getItem(position);
		// position + 1 + "" is evaluated left to right: position 0 gives 1, then "1", so the
		// numbering starts at 1.
		ouneArray.numberView.setText(position + 1 + "");
		ouneArray.contentView.setText(userProfile.getCity());
		return view;
	}
}
