/*
 * Receives the decoded bitmap, or null, with its request key.
 */
package cn.com.evberia.yunque.utils;

import android.graphics.Bitmap;

public abstract interface BitmapLoadListener
{
  public abstract void onBitmapLoaded(Bitmap paramBitmap, String paramString);
}
