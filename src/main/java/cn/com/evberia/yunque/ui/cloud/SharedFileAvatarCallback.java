/*
 * Puts each loaded avatar into the ImageView in the activity's myShareList tagged with that URL,
 * and drops the drawable when no view carries the tag any more.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.com.evberia.yunque.utils.DrawableLoadListener;

final class SharedFileAvatarCallback implements DrawableLoadListener {
    SharedFileAvatarCallback(final SharedFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable, String url) {
        ImageView avatar = (ImageView) adapter.fileList.myShareList
                .findViewWithTag(url);
        if (avatar != null) {
            avatar.setImageDrawable(drawable);
        }
    }

    private final SharedFileAdapter adapter;
}
