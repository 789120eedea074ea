/*
 * Receives a fetched drawable together with the URL it was requested by.
 */
package cn.com.evberia.yunque.utils;

import android.graphics.drawable.Drawable;

public abstract interface DrawableLoadListener
{
  public abstract void onDrawableLoaded(Drawable paramDrawable, String paramString);
}
