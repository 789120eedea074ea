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

/**
 * Loads drawables on a pool of five threads. Further requests wait in the queue.
 */
public final class DrawableLoader
{
  public Map cache = Collections.synchronizedMap(new HashMap());

  private ExecutorService executor = Executors.newFixedThreadPool(5);

  /**
   * Created with the loader, so callbacks run on the looper of the thread that constructed it.
   */
  final Handler handler = new Handler();

  private Context context;

  public DrawableLoader(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Any failure is wrapped in a RuntimeException.
   */
  protected static Drawable fetchDrawable(String paramString)
  {
    try
    {
      URLConnection localURLConnection = new URL(paramString).openConnection();
      localURLConnection.setConnectTimeout(5000);
      localURLConnection.setReadTimeout(5000);
      InputStream localInputStream = localURLConnection.getInputStream();
      try
      {
        Drawable localDrawable = Drawable.createFromStream(localInputStream, "image.png");
        return localDrawable;
      }
      finally
      {
        localInputStream.close();
      }
    }
    catch (Exception localException)
    {
      throw new RuntimeException(localException);
    }
  }

  /**
   * Returns a cached drawable or null. On null, the listener is called later with the result.
   */
  public final Drawable loadDrawable(String paramString, DrawableLoadListener paramDrawableLoadListener)
  {
    if (this.cache.containsKey(paramString))
    {
      SoftReference localSoftReference = (SoftReference)this.cache.get(paramString);
      if (localSoftReference.get() != null)
        return (Drawable)localSoftReference.get();
    }
    this.executor.submit(new DrawableLoadTask(this, paramString, paramDrawableLoadListener));
    return null;
  }
}
