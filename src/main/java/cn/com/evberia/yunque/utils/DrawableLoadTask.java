/*
 * Pool job for one URL: fetches the drawable, caches a soft reference to it under the URL and
 * posts a DrawableCallbackTask to the loader's handler.
 */
package cn.com.evberia.yunque.utils;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

final class DrawableLoadTask
  implements Runnable
{
  final DrawableLoader loader;
  private final String url;
  private final DrawableLoadListener callback;

  DrawableLoadTask(DrawableLoader drawableLoader, String drawableUrl, DrawableLoadListener loadListener)
  {
    this.loader = drawableLoader;
    this.url = drawableUrl;
    this.callback = loadListener;
  }

  @Override
  public final void run()
  {
    try
    {
      Drawable fetched = DrawableLoader.fetchDrawable(this.url);
      this.loader.cache.put(this.url, new SoftReference(fetched));
      this.loader.handler.post(new DrawableCallbackTask(this, this.callback, fetched, this.url));
      return;
    }
    catch (Exception e)
    {
      // fetchDrawable already wraps its errors, so a failed fetch ends here before caching or
      // posting, and the listener is not called.
      throw new RuntimeException(e);
    }
  }
}
