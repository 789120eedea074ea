/*
 * Holds the views of one inflated dialer row; getView fills it and reads it back through the row's
 * tag.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    ImageView icon;
    TextView name;
    TextView count;
    TextView number;
    TextView date;
    ImageView goButton;
    final DialerCursorAdapter adapter;

    ViewHolder(DialerCursorAdapter adapter) {
        this.adapter = adapter;
    }

}
