/*
 * Implements the bitmap-load callback with an empty body; the stored editor reference is never
 * read.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.graphics.Bitmap;

import cn.com.evberia.yunque.utils.BitmapLoadListener;

final class IdleBitmapCallback
  implements BitmapLoadListener
{
  final NoteEdit editor;

  IdleBitmapCallback(NoteEdit act)
  {
    editor = act;
  }

  @Override
  public final void onBitmapLoaded(Bitmap paramBitmap, String paramString)
  {
  }
}
