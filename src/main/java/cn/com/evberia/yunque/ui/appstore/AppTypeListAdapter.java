/*
 * Shows one row per app group in AppStore's list; each row holds the group title and a ViewFlow of
 * pages with a circle indicator. Rows are recycled through an AppTypeViewHolder stored as the
 * view's tag, and each getView call builds a new AppStorePageAdapter for the group at that
 * position.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.ItemGroup;

import com.unicom.yunque.R;

import java.util.ArrayList;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

final class AppTypeListAdapter extends ArrayAdapter {
    final AppStore appStore;

    public AppTypeListAdapter(AppStore appStore, Context context, ArrayList objects) {
        // Resource ids are 0 because getView inflates its own row layout and does not use
        // ArrayAdapter's default view.
        super(context, 0, 0, objects);
        this.appStore = appStore;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppTypeViewHolder holder=null;
        if (convertView == null) {
            convertView = appStore.getLayoutInflater().inflate(R.layout.apptype_list_item, null);
            holder=new AppTypeViewHolder(this);
            holder.nameView=(TextView)convertView.findViewById(R.id.apptype_name);
            holder.indicator=(CircleFlowIndicator)convertView.findViewById(R.id.apptype_indicator);
            holder.viewFlow=(ViewFlow)convertView.findViewById(R.id.apptype_viewflow);
            convertView.setTag(holder);
        }else{
            holder=(AppTypeViewHolder)convertView.getTag();
        }    
        // Reads appStore.appTypes rather than the adapter's own items; LoadLocalListTask passes
        // that same list in, so both agree.
        ItemGroup itemGroup=(ItemGroup)appStore.appTypes.get(position);
        holder.nameView.setText(itemGroup.getTitle());
        galleryAdapter = new AppStorePageAdapter(appStore, convertView, itemGroup);
        holder.viewFlow.setAdapter(galleryAdapter);
        holder.viewFlow.setFlowIndicator(holder.indicator);
        return convertView;
    }
    
    /**
     * Holds only the page adapter made by the latest getView call.
     */
    AppStorePageAdapter galleryAdapter;
}
