/*
 * Receives a fetched drawable together with the URL it came from.
 */
package cn.com.evberia.yunque.utils;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	void onDrawableLoaded(Drawable drawable, String url);
}
