/*
 * Posted by DrawableLoadTask to the loader's handler so onDrawableLoaded runs on that handler's
 * thread with the fetched drawable and its URL; the task reference is stored but not read here.
 */
package cn.com.evberia.yunque.utils;

import android.graphics.drawable.Drawable;

final class DrawableCallbackTask
  implements Runnable
{
  final DrawableLoadTask task;
  private final DrawableLoadListener callback;
  private final Drawable drawable;
  private final String url;

  DrawableCallbackTask(DrawableLoadTask paramDrawableLoadTask, DrawableLoadListener paramDrawableLoadListener, Drawable paramDrawable, String paramString)
  {
    this.task = paramDrawableLoadTask;
    this.callback = paramDrawableLoadListener;
    this.drawable = paramDrawable;
    this.url = paramString;
  }

  @Override
  public final void run()
  {
    this.callback.onDrawableLoaded(this.drawable, this.url);
  }
}
