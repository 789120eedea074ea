/*
 * Binds each finished card to a reused row of icon, name and time, using ResultViewHolder to skip
 * repeated lookups and the activity's shared DrawableLoader for the photo.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evberia.yunque.model.PhotoEntry;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class ResultListAdapter extends ArrayAdapter {
    
    final OcrMainList activity;
    
    public ResultListAdapter(OcrMainList activity, Context context, ArrayList cardList) {
        // The resource ids are 0 because getView inflates its own layout and never uses
        // ArrayAdapter's default text view.
        super(context, 0, 0, cardList);
        this.activity = activity;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ResultViewHolder holder = null;
        if (convertView == null) {
            view = activity.inflater.inflate(R.layout.ocr_result_list_item, null);
            holder = new ResultViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.ocr_photo);
            holder.nameView = (TextView) view.findViewById(R.id.ocr_name);
            holder.timeView = (TextView) view.findViewById(R.id.ocr_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ResultViewHolder) convertView.getTag();
        }
        
        // Rows come from activity.cardList, the same list that SpottedListLoader passed to the
        // constructor.
        PhotoEntry item = (PhotoEntry) activity.cardList.get(position);
        // A card with an empty name shows its fid instead; for example, fid 42 shows "42".
        holder.nameView.setText(TextUtils.isEmpty(item.getName()) ? item.getFid() + "" : item.getName());
        holder.timeView.setText(item.getTime());
        
        // The tag is set before loading so ResultImageCallback can find this view. A recycled row
        // takes the new URL, so a late image for its old URL finds no match.
        holder.icon.setTag(item.getUrl());
        Drawable icon = activity.imageLoader.loadDrawable(item.getUrl(), new ResultImageCallback(this));
        // Null means the image is not ready yet; the default avatar stands in until the callback
        // replaces it.
        if (icon == null) {
            holder.icon.setImageResource(R.drawable.default_avatar);
        } else {
            holder.icon.setImageDrawable(icon);
        }
        
        return view;
    }
}
