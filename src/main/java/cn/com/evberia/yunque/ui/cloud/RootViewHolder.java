/*
 * Caches a root-list row's name view and its badge so CloudDiskRootAdapter can reuse them through
 * the row's tag.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

final class RootViewHolder
{
  final CloudDiskRootAdapter adapter;

  RootViewHolder(CloudDiskRootAdapter adapter)
  {
    this.adapter = adapter;
  }

  TextView name;
  BadgeView badge;
}
