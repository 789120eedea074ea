/*
 * Caches the views of one shared-file row so SharedFileAdapter can rebind a recycled row without
 * calling findViewById again. The adapter fills every field right after inflating the row.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SharedFileViewHolder {
    SharedFileViewHolder(final SharedFileAdapter adapter) {
        this.adapter = adapter;
    }

    LinearLayout userList;

    ImageView icon;

    TextView timeView;

    TextView sizeView;

    TextView nameView;

    RelativeLayout body;

    private final SharedFileAdapter adapter;
}
