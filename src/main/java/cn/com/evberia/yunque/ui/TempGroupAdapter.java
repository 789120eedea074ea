/*
 * List adapter that shows the key of each TempGroup in the static TempGroupActivity.tempGroups
 * list, one row per entry. It reuses row views through a TempGroupViewHolder stored as the view
 * tag.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.TempGroup;

import com.unicom.yunque.R;

final class TempGroupAdapter extends BaseAdapter {

	final TempGroupActivity activity;
	private LayoutInflater inflater;

	public TempGroupAdapter(TempGroupActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, but getItem and getView assume the list is non-null
		// whenever rows exist.
		return TempGroupActivity.tempGroups == null ? 0 : TempGroupActivity.tempGroups.size();
	}

	@Override
	public final Object getItem(int position) {
		return TempGroupActivity.tempGroups.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row has id 0, so item ids cannot tell entries apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TempGroupViewHolder holder;
		// Only new rows inflate the layout and look up the TextView; recycled rows take the holder
		// back from the tag.
		if(convertView == null){
			holder = new TempGroupViewHolder();
			convertView = this.inflater.inflate(R.layout.temp_group_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.temp_group_name);
			convertView.setTag(holder);
		}else{
			holder = (TempGroupViewHolder) convertView.getTag();
		}
		String tempName = ((TempGroup) TempGroupActivity.tempGroups.get(position)).getKey();
		holder.nameView.setText(tempName);
		
		return convertView;
	}

}
