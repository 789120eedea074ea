/*
 * Thread started for one DrawableCache miss: it downloads the drawable, stores a soft reference in
 * the owner's cache and sends the drawable to the request's handler as the message obj.
 */
package cn.com.evberia.yunque.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class DrawableLoaderThread extends Thread {
	final DrawableCache owner;
	private final String url;
	private final Handler handler;

	DrawableLoaderThread (DrawableCache owner, String url, Handler handler) {
		this.owner = owner;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public final void run() {
		super.run();
		final Drawable drawable = DrawableCache.loadFromUrl(url);
		owner.cache.put(url, new SoftReference<Drawable>(drawable));
		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}
}
