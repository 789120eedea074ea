/*
 * Feeds a grid with App entries: each entry's flags value is a string resource id used as the cell
 * label, and its size value is a drawable resource id drawn above the label. Views are recycled
 * through a CloudGridViewHolder stored as the view's tag. Only the cell labelled cloud_disk_share
 * can show a badge carrying the activity's counter.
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

final class  CloudGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList apps;
	final YunQueCloud cloud;
	CloudGridAdapter(YunQueCloud gg,Context context,ArrayList apps1){
		super();
		cloud=gg;
		inflater=LayoutInflater.from(context);
		apps=apps1;
	}
	private App getApp(int position){
		return (App)apps.get(position);
	}
	
    public final int getCount(){
    	return apps.size();
    }
    public final Object getItem(int position){
    	return getApp(position);
    }
    /**
     * Every position reports id 0.
     */
    public final long getItemId(int position){
    	return 0;
    }
    public final View getView(int position,View convertView,ViewGroup parent){
    	CloudGridViewHolder viewHolder=null;
    	App app=getApp(position);
    	
        int label=app.getFlags();
        
        if(convertView==null){
        	convertView=inflater.inflate(R.layout.cloud_gv_item, null);
        	viewHolder=new CloudGridViewHolder(this);
        	viewHolder.label=(TextView)convertView.findViewById(R.id.cloud_gv_item_tv);
        	viewHolder.badge=new BadgeView(cloud,viewHolder.label);
        	viewHolder.badge.setBackgroundResource(R.drawable.badge_ifaux);
        	// The badge is set up only when a cell view is first inflated, so a recycled view
        	// keeps the badge it got then; label and icon are reset on every call. With counter 5
        	// the share cell's badge text is "5".
        	if(R.string.cloud_disk_share==label){
        		if(cloud.counter>0){
        			viewHolder.badge.setText(cloud.counter+"");
        			viewHolder.badge.a();
        		}else{
        			viewHolder.badge.b();
        		}
        	}else{
        		viewHolder.badge.b();
        	}
        	
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder=(CloudGridViewHolder)convertView.getTag();
        }
        viewHolder.label.setText(label);
        Integer size=app.getSize();
        // Resources.getDrawable throws if size is not a valid drawable resource id.
        Drawable drawable=cloud.getResources().getDrawable(size);
		viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return convertView;
    }
}
