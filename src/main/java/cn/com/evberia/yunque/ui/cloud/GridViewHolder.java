/*
 * Keeps the label and badge of one menu grid cell so that CloudDiskGridAdapter reuses them when
 * the cell is recycled.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

final class GridViewHolder
{
  BadgeView badge;
  TextView label;
  final CloudDiskGridAdapter adapter;

  GridViewHolder(CloudDiskGridAdapter paramCloudDiskGridAdapter)
  {
    this.adapter = paramCloudDiskGridAdapter;
  }
}
