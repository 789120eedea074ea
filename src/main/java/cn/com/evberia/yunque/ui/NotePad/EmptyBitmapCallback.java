/*
 * Implements the bitmap-load callback with an empty body, so the loaded bitmap and its key are
 * discarded.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.graphics.Bitmap;

import cn.com.evberia.yunque.utils.BitmapLoadListener;

final class EmptyBitmapCallback
  implements BitmapLoadListener
{
  final NoteEdit editor;

  EmptyBitmapCallback(NoteEdit act)
  {
    editor = act;
  }

  @Override
  public final void onBitmapLoaded(Bitmap paramBitmap, String paramString)
  {
  }
}
