/*
 * Completes an asynchronous icon load for a tools grid cell by finding the TextView tagged with
 * the loaded URL and setting the drawable, scaled to 108 by 108, above the label.
 */
package cn.com.evberia.yunque.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.com.evberia.yunque.utils.BitmapUtils;
import cn.com.evberia.yunque.utils.DrawableLoadListener;

final class ToolsIconCallback
implements DrawableLoadListener {

final ToolsAdapter adapter;

ToolsIconCallback(ToolsAdapter toolsadapter) {
    adapter = toolsadapter;
}

@Override
public final void onDrawableLoaded(Drawable drawable, String s) {
    TextView textview = (TextView)adapter.tools.toolsGrid.findViewWithTag(s);
    if (textview != null && drawable != null) {
        textview.setCompoundDrawablesWithIntrinsicBounds(null, BitmapUtils.resizeDrawable(drawable, 108, 108), null, null);
    }
}

}
