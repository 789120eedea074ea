/*
 * Caches a list row's title, page flow and indicator views, so a recycled row skips findViewById.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.widget.TextView;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

final class AppTypeViewHolder{
    final AppTypeListAdapter adapter;
    TextView nameView;
    ViewFlow viewFlow;
    CircleFlowIndicator indicator;            

    AppTypeViewHolder(AppTypeListAdapter adapter) {
        this.adapter = adapter;
    }    
}
