/*
 * Holds the three child views of one finished-card row so ResultListAdapter can rebind a recycled
 * row without searching it again.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.widget.ImageView;
import android.widget.TextView;

final class ResultViewHolder {
    
    final ResultListAdapter adapter;
    
    ResultViewHolder(ResultListAdapter adapter) {
        this.adapter = adapter;
    }
    
    ImageView icon;
    TextView nameView;
    TextView timeView;
    
}
