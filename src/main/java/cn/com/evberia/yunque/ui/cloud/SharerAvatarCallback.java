/*
 * Puts each loaded avatar into the ImageView in the activity's sharedToMeList tagged with that
 * URL, and drops it when no view carries the tag any more.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.com.evberia.yunque.utils.DrawableLoadListener;

final class SharerAvatarCallback implements DrawableLoadListener {
    SharerAvatarCallback(final SharerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable, String url) {
        ImageView avatar = (ImageView) adapter.fileList.sharedToMeList
                .findViewWithTag(url);
        if (avatar != null) {
            avatar.setImageDrawable(drawable);
        }
    }

    private final SharerAdapter adapter;
}
