/*
 * Supplies the menu grid of CloudDisk, where each item is a HashMap holding a string resource id
 * under "name" and a drawable id under "image". Each cell is a text view that shows the label with
 * the icon above it, plus a badge attached to that label. Views are recycled through a
 * GridViewHolder kept in the tag.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;

final class CloudDiskGridAdapter extends BaseAdapter
{
  final CloudDisk disk;
  private LayoutInflater inflater;
  private ArrayList items;

  CloudDiskGridAdapter(CloudDisk cloudDisk, Context ownerContext, ArrayList menuItems)
  {
    this.disk = cloudDisk;
    this.inflater = LayoutInflater.from(ownerContext);
    this.items = menuItems;
  }

  private HashMap getItemMap(int itemPosition)
  {
    return (HashMap)this.items.get(itemPosition);
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int itemPosition)
  {
    return getItemMap(itemPosition);
  }

  public final long getItemId(int itemPosition)
  {
    // Every item gets id 0, so callers must go by position, as CloudDiskMenuClickListener does
    // through getItemAtPosition.
    return 0L;
  }

  public final View getView(int itemPosition, View convertView, ViewGroup parentGroup)
  {
    HashMap itemMap = getItemMap(itemPosition);
    int labelRes = ((Integer)itemMap.get("name")).intValue();
    Object gridHolder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.cloud_disk_gv_item, null);
      // The badge is made once per inflated cell and kept in the holder, so a recycled cell reuses
      // it.
      gridHolder = new GridViewHolder(this);
      ((GridViewHolder)gridHolder).label = ((TextView)convertView.findViewById(R.id.cloud_disk_gv_item_tv));
      ((GridViewHolder)gridHolder).badge = new BadgeView(this.disk, ((GridViewHolder)gridHolder).label);
      ((GridViewHolder)gridHolder).badge.setBackgroundResource(R.drawable.badge_ifaux);
      ((GridViewHolder)gridHolder).badge.b();
      convertView.setTag(gridHolder);
    }
    else
    {
      gridHolder = (GridViewHolder)convertView.getTag();
    }
    ((GridViewHolder)gridHolder).label.setText(labelRes);
    // Text and icon are set on every call because a recycled cell still shows the previous item.
    Drawable icon = this.disk.getResources().getDrawable(((Integer)itemMap.get("image")).intValue());
    ((GridViewHolder)gridHolder).label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    return convertView;
  }
}
