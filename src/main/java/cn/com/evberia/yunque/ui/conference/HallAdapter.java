/*
 * Adapts Hall's list of HallItem objects to the grid, keeping the very list reference Hall filled.
 * getView inflates a new tools_gv_item view on every call instead of reusing convertView, and
 * every item reports id 0.
 */
package cn.com.evberia.yunque.ui.conference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class HallAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private ArrayList items;
	final Hall hall;
	
	HallAdapter(Hall hall, Context context, ArrayList list) {
		this.hall = hall;
		mInflater = LayoutInflater.from(context);
		this.items = list;
		
	}
	
	private HallItem getItemAt(int index) {
		// Each element must be a HallItem, or the cast throws ClassCastException.
		return ((HallItem) items.get(index));
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		convertView = mInflater.inflate(R.layout.tools_gv_item, null);
		HallItem item = getItemAt(position);
		convertView.findViewById(R.id.tools_gv_item_tv);
		return convertView;
	}

}
