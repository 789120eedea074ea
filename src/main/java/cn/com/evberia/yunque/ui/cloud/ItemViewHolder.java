package cn.com.evberia.yunque.ui.cloud;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one row of the local file picker, kept as the row's tag.
 */
final class ItemViewHolder
{
  ImageView thumb;
  TextView nameText;
  TextView infoText;
  TextView dateText;
  final FileListAdapter adapter;

  ItemViewHolder(FileListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
