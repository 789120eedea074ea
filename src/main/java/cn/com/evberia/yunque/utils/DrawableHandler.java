/*
 * Handler created for each request by DrawableCache.load; it receives the message that
 * DrawableLoaderThread sends.
 */
package cn.com.evberia.yunque.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler {
	final DrawableCache owner;
	private final DrawableCallback callback;
	private final String url;

	DrawableHandler (DrawableCache owner, DrawableCallback callback, String url) {
		this.owner = owner;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// obj holds the drawable put there by obtainMessage(0, drawable); the what code is
		// ignored, and the URL comes from the constructor.
		Drawable drawable = (Drawable) message.obj;
		callback.onDrawableLoaded(drawable, url);
	}
}
