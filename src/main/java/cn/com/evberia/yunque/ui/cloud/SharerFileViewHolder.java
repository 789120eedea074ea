/*
 * Holds the four views of one nested file entry in a sharer row; SharerAdapter makes one per file
 * on every bind.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.ImageView;
import android.widget.TextView;

final class SharerFileViewHolder {
    SharerFileViewHolder(final SharerAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;

    TextView timeView;

    TextView sizeView;

    TextView nameView;

    private final SharerAdapter adapter;
}
