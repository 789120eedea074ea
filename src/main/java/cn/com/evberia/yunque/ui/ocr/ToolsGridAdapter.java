/*
 * Binds each unfinished card to a grid cell whose single TextView shows the label with the image
 * drawn above it.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.KeyValue;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class ToolsGridAdapter extends ArrayAdapter {
    
    final OcrMainList activity;
    
    public ToolsGridAdapter(OcrMainList activity, Context context, ArrayList toolsList) {
        super(context, 0, 0, toolsList);
        this.activity = activity;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ToolsViewHolder holder = null;
        if (convertView == null) {
            view = activity.inflater.inflate(R.layout.tools_gv_item, null);
            holder = new ToolsViewHolder(this);
            holder.label = (TextView)view.findViewById(R.id.tools_gv_item_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ToolsViewHolder)convertView.getTag();
        }
        
        // Items are read as KeyValue pairs from activity.toolsList; the key serves as the image
        // URL and the view tag, and the value as the label.
        KeyValue item = (KeyValue)activity.toolsList.get(position);
        // Tagging before the load lets ToolsImageCallback find this cell and makes a recycled cell
        // ignore images for its old key.
        holder.label.setTag(item.getKey());
        holder.label.setText(item.getValue());
        Drawable icon = activity.imageLoader.loadDrawable(item.getKey(), new ToolsImageCallback(this));
        if (icon == null) {
            // This overload takes a resource id; the default avatar sits on top until the loaded
            // image arrives.
            holder.label.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_avatar, 0, 0);
        } else {
            holder.label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        return view;
    }
}
