package cn.com.evberia.yunque.utils;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * Fetches one drawable, caches it, then posts the listener call to the loader's handler.
 */
final class DrawableLoadTask
  implements Runnable
{
  final DrawableLoader loader;
  private final String url;
  private final DrawableLoadListener callback;

  DrawableLoadTask(DrawableLoader paramDrawableLoader, String paramString, DrawableLoadListener paramDrawableLoadListener)
  {
    this.loader = paramDrawableLoader;
    this.url = paramString;
    this.callback = paramDrawableLoadListener;
  }

  @Override
  public final void run()
  {
    try
    {
      Drawable localDrawable = DrawableLoader.fetchDrawable(this.url);
      this.loader.cache.put(this.url, new SoftReference(localDrawable));
      this.loader.handler.post(new DrawableCallbackTask(this, this.callback, localDrawable, this.url));
      return;
    }
    catch (Exception localException)
    {
      // This exception goes into the discarded Future from submit, so nothing is reported and the
      // listener is not called.
      throw new RuntimeException(localException);
    }
  }
}
