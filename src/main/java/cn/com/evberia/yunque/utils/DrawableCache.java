/*
 * Caches drawables by URL as soft references. On a miss, load returns null and starts a
 * DrawableLoaderThread, which fetches and caches the image and hands it to a DrawableHandler. That
 * handler calls the callback on the Looper thread that called load.
 */
package cn.com.evberia.yunque.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DrawableCache {
	Map<String, SoftReference<Drawable>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	public static Drawable loadFromUrl(String url){
		InputStream inputStream = null;
		URL remoteUrl;
		try {
			remoteUrl = new URL(url); 
			inputStream = (InputStream) remoteUrl.getContent();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a malformed URL or an I/O error the stream stays null and is still passed to
		// createFromStream.
		try {
			return Drawable.createFromStream(inputStream, "src");
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final Drawable load(String url, DrawableCallback callback) {
		if (cache.containsKey(url)) {
			SoftReference<Drawable> ref = cache.get(url);
			Drawable drawable = ref.get();

			if (drawable != null) {
				return drawable;
			}
		}
		// The handler binds to the calling thread's Looper, so load must run on a thread that has
		// one.
		final Handler handler = new DrawableHandler(this, callback, url);
		Thread thread = new DrawableLoaderThread(this, url, handler);
		thread.start();

		return null;
	}
}
