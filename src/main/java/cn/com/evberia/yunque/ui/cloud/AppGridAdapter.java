/*
 * Feeds a list of App objects to a grid, one cell each. A cell's TextView shows the app's flags
 * value read as a string resource, with its size value read as a drawable resource drawn above the
 * text. A holder kept in each cell's tag caches the TextView and its BadgeView, so recycled cells
 * skip the lookups.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.App;

import com.readystatesoftware.viewbadger.BadgeView;
import com.unicom.yunque.R;

import java.util.ArrayList;

final class AppGridAdapter extends BaseAdapter {
	
	final YunQueCloud cloud;
	
	private LayoutInflater inflater;
	private ArrayList apps;
	
	AppGridAdapter(YunQueCloud cloud, Context context, ArrayList list) {
		this.cloud = cloud;
		inflater = LayoutInflater.from(context);
		apps = list;
	}
	
	private App getApp(int position) {
		return (App) apps.get(position);
	}
	
	@Override
	public final int getCount() {
		return apps.size();
	}
	@Override
	public final Object getItem(int position) {
		return getApp(position);
	}
	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AppGridViewHolder holder;
		App app = getApp(position);
		// setText(Integer) resolves to setText(int) by unboxing, so flags must be a string
		// resource ID; CloudItemClickListener switches on this same value.
		Integer flags = Integer.valueOf(app.getFlags());
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cloud_gv_item, null);
			holder = new AppGridViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.cloud_gv_item_tv);
			holder.badge = new BadgeView(cloud, holder.title);
	        holder.badge.setBackgroundResource(R.drawable.badge_ifaux);
	        holder.badge.b();
			convertView.setTag(holder);
		}
		else {
			holder = (AppGridViewHolder) convertView.getTag();
		}
		
		holder.title.setText(flags);
		Integer size = app.getSize();
		// The size value is unboxed as the drawable resource ID for the icon above the text.
		final Drawable icon = cloud.getResources().getDrawable(size);
		holder.title.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		return convertView;
	}

}
