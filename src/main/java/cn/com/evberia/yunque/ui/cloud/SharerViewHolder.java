/*
 * Caches the avatar, name and file container of a sharer row for reuse. The container's children
 * are rebuilt on each bind.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SharerViewHolder {
    SharerViewHolder(final SharerAdapter adapter) {
        this.adapter = adapter;
    }

    LinearLayout fileContainer;

    TextView nameView;

    ImageView avatar;

    private final SharerAdapter adapter;
}
