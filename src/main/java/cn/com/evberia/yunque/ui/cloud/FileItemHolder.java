/*
 * Holds the child views of one file row so that CloudDiskFileAdapter finds them only once per
 * inflated row.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FileItemHolder
{
  CheckBox checkBox;
  ImageView icon;
  TextView nameView;
  TextView sizeView;
  TextView timeView;
  final CloudDiskFileAdapter adapter;

  FileItemHolder(CloudDiskFileAdapter paramCloudDiskFileAdapter)
  {
    this.adapter = paramCloudDiskFileAdapter;
  }
}
