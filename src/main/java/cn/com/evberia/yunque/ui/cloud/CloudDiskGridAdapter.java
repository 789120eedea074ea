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

/**
 * Backs the menu grid. Each item is a HashMap with "name", a string resource id, and "image", a
 * drawable resource id, both stored as Integer.
 */
final class CloudDiskGridAdapter extends BaseAdapter
{
  final CloudDisk disk;
  private LayoutInflater inflater;
  private ArrayList items;

  CloudDiskGridAdapter(CloudDisk paramCloudDisk, Context paramContext, ArrayList paramArrayList)
  {
    this.disk = paramCloudDisk;
    this.inflater = LayoutInflater.from(paramContext);
    this.items = paramArrayList;
  }

  private HashMap getItemMap(int paramInt)
  {
    return (HashMap)this.items.get(paramInt);
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    return getItemMap(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    // Every item reports id 0, so callers must go by position.
    return 0L;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    HashMap localHashMap = getItemMap(paramInt);
    int i = ((Integer)localHashMap.get("name")).intValue();
    Object localObject;
    // The holder and badge are built only when the view is new; recycled views reuse the ones
    // stored in the tag.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.cloud_disk_gv_item, null);
      localObject = new GridViewHolder(this);
      ((GridViewHolder)localObject).label = ((TextView)paramView.findViewById(R.id.cloud_disk_gv_item_tv));
      ((GridViewHolder)localObject).badge = new BadgeView(this.disk, ((GridViewHolder)localObject).label);
      ((GridViewHolder)localObject).badge.setBackgroundResource(R.drawable.badge_ifaux);
      ((GridViewHolder)localObject).badge.b();
      paramView.setTag(localObject);
    }
    else
    {
      localObject = (GridViewHolder)paramView.getTag();
    }
    ((GridViewHolder)localObject).label.setText(i);
    Drawable localDrawable = this.disk.getResources().getDrawable(((Integer)localHashMap.get("image")).intValue());
    ((GridViewHolder)localObject).label.setCompoundDrawablesWithIntrinsicBounds(null, localDrawable, null, null);
    return paramView;
  }
}
