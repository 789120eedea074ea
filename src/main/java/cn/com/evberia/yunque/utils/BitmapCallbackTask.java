/*
 * Posted to the loader's handler so onBitmapLoaded runs on the handler's thread, not the download
 * thread; it carries the decoded bitmap, possibly null, with its request key.
 */
package cn.com.evberia.yunque.utils;

import android.graphics.Bitmap;

final class BitmapCallbackTask
  implements Runnable
{
  final BitmapDownloadTask task;
  private final BitmapLoadListener callback;
  private final Bitmap bitmap;
  private final String key;

  BitmapCallbackTask(BitmapDownloadTask paramBitmapDownloadTask, BitmapLoadListener paramBitmapLoadListener, Bitmap paramBitmap, String paramString)
  {
    this.task = paramBitmapDownloadTask;
    this.callback = paramBitmapLoadListener;
    this.bitmap = paramBitmap;
    this.key = paramString;
  }

  @Override
  public final void run()
  {
    this.callback.onBitmapLoaded(this.bitmap, this.key);
  }
}
