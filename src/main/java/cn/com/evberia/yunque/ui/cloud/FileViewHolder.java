/*
 * Caches one recycle-list row's views so CloudFileListAdapter reaches them through the row's tag
 * instead of looking them up again.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

final class FileViewHolder
{
  final CloudFileListAdapter adapter;
  
  FileViewHolder(CloudFileListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  ImageView icon;
  TextView name;
  TextView size;
  TextView uploadTime;
  
  /**
   * 数字角标<br>
   */
  BadgeView badge;
}
