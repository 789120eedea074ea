/*
 * Caches the checkbox and the three text views of one SMS row.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class SmsViewHolder {
    TextView nameView;
    TextView dateView;
    TextView contentView;
    CheckBox checkBox;
    
    SmsViewHolder(final SmsListAdapter argAdapter) {
        adapter = argAdapter;
    }
    
    private final SmsListAdapter adapter;
}
