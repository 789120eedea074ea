/*
 * Receives images loaded asynchronously for the finished-cards list and puts each one into the row
 * whose ImageView is tagged with its URL.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.com.evberia.yunque.utils.DrawableLoadListener;

final class ResultImageCallback implements DrawableLoadListener {
    
    final ResultListAdapter adapter;
    
    ResultImageCallback(ResultListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable, String url) {
        // Null when no current row carries this URL, for example after the row was recycled; the
        // image is then dropped.
        ImageView icon = (ImageView)adapter.activity.resultList.findViewWithTag(url);
        if (icon != null) {
            icon.setImageDrawable(drawable);
        }
    }

}
