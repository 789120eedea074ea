/*
 * Puts a loaded thumbnail into the attachment image view whose tag equals the load key, or a
 * not-found image when loading produced no bitmap.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.utils.BitmapLoadListener;

final class ThumbnailLoadCallback
  implements BitmapLoadListener
{
  final NoteEdit editor;

  ThumbnailLoadCallback(NoteEdit act)
  {
    editor = act;
  }

  @Override
  public final void onBitmapLoaded(Bitmap paramBitmap, String paramString)
  {
    ImageView iv = (ImageView)editor.mediaLayout.findViewWithTag(paramString);
    // The view may be gone from the media layout by the time loading ends, and then nothing
    // happens.
    if (iv == null) {
      return;
    }
    if (paramBitmap != null)
    {
      iv.setImageBitmap(paramBitmap);
      return;
    }
    iv.setImageResource(R.drawable.notepad_media_404);
  }
}
