/*
 * Loads drawables by URL, with a synchronized map of soft references as the memory cache. A miss
 * returns null and queues a DrawableLoadTask on a five-thread pool. That task calls fetchDrawable,
 * caches the result and posts the listener call to the handler, which runs on the Looper of the
 * thread that built the loader.
 */
package cn.com.evberia.yunque.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DrawableLoader
{
  public Map cache = Collections.synchronizedMap(new HashMap());

  private ExecutorService executor = Executors.newFixedThreadPool(5);

  final Handler handler = new Handler();

  private Context context;

  public DrawableLoader(Context callerContext)
  {
    this.context = callerContext;
  }

  /**
   * Opens the URL with 5-second connect and read timeouts and decodes the stream. Any failure,
   * including a timeout, is rethrown as a RuntimeException, and the stream is closed after
   * decoding whether or not decoding throws.
   */
  protected static Drawable fetchDrawable(String imageUrl)
  {
    try
    {
      URLConnection connection = new URL(imageUrl).openConnection();
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      InputStream input = connection.getInputStream();
      try
      {
        Drawable loaded = Drawable.createFromStream(input, "image.png");
        return loaded;
      }
      finally
      {
        input.close();
      }
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  public final Drawable loadDrawable(String imageUrl, DrawableLoadListener loadListener)
  {
    if (this.cache.containsKey(imageUrl))
    {
      SoftReference cachedRef = (SoftReference)this.cache.get(imageUrl);
      if (cachedRef.get() != null)
        return (Drawable)cachedRef.get();
    }
    this.executor.submit(new DrawableLoadTask(this, imageUrl, loadListener));
    return null;
  }
}
