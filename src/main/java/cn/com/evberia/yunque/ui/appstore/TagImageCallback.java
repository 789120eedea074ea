/*
 * Receives an image from DrawableLoader and places it, scaled by zoomDrawable, on top of the
 * TextView in rootView whose tag equals imgTag.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;

import cn.com.evberia.yunque.utils.DrawableLoadListener;

final class TagImageCallback implements DrawableLoadListener {
	final AppGridAdapter owner;

	TagImageCallback(AppGridAdapter owner) {
		super();
		this.owner = owner;
	}

	public final void onDrawableLoaded(Drawable imageDrawable,
			String imgTag) {
		TextView tv = (TextView) this.owner.owner.rootView
				.findViewWithTag(imgTag);
		// A null view means no cell in rootView carries that tag any more, and then nothing
		// changes.
		if (tv != null && imageDrawable != null) {
			Log.i("imageLoaded",
					"zoomDrawable width:"
							+ imageDrawable.getIntrinsicWidth()
							+ " --> "
							+ (int) (imageDrawable.getIntrinsicWidth() * this.owner.owner
									.getScale() + 0.5f));
			tv.setCompoundDrawablesWithIntrinsicBounds(null,
					this.owner.owner.zoomDrawable(imageDrawable), null, null);
		}
	}
}
