/*
 * Puts each asynchronously loaded image on top of the grid cell tagged with its URL, the key that
 * ToolsGridAdapter set.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.com.evberia.yunque.utils.DrawableLoadListener;

final class ToolsImageCallback implements DrawableLoadListener {
    
    final ToolsGridAdapter adapter;
    
    ToolsImageCallback(ToolsGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable, String url) {
        // No match means the cell was recycled or has left the grid, and the image is skipped.
        TextView icon = (TextView)adapter.activity.gridView.findViewWithTag(url);
        if (icon != null) {
            icon.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

}
