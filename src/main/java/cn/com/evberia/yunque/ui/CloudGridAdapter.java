/*
 * Feeds a grid of labelled icons, one cell per Point in the list. Each Point holds two resource
 * ids: y is the label's string resource and x is the drawable drawn above it. Cells are reused
 * through a CloudGridHolder kept in the view tag, so findViewById runs only when a new cell is
 * inflated.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.Point;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class CloudGridAdapter extends BaseAdapter {
	
	final Contacts contacts;
	
	CloudGridAdapter(Contacts contacts, Context context, ArrayList<Point> items) {
		this.contacts = contacts;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	private LayoutInflater inflater = null;
	private ArrayList<Point> items = null;
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCloudItem(position);
	}

	@Override
	public long getItemId(int id) {
		// Every item reports id 0, so ids cannot tell cells apart.
		return 0;
	}
	
	private Point getCloudItem(int position){
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CloudGridHolder holder;
		Point item = getCloudItem(position);
		int text = item.getY();
		if(convertView == null){
			convertView = inflater.inflate(R.layout.cloud_gv_item, null);
			holder = new CloudGridHolder(this);
			holder.label = (TextView)convertView.findViewById(R.id.cloud_gv_item_tv);
			convertView.setTag(holder);
		}else{
			holder = (CloudGridHolder)convertView.getTag();
		}
		
		// text is an int, so setText treats it as a string resource id rather than a number to
		// print.
		holder.label.setText(text);
		Integer pic = item.getX();
		Drawable drawable=contacts.getResources().getDrawable(pic);
		holder.label.setCompoundDrawablesWithIntrinsicBounds(null, drawable,null, null);
		return convertView;
	}
}
