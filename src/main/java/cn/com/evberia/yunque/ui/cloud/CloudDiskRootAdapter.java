/*
 * Renders the cloud disk's root list. Each row shows a Download's path as its name, with a numeric
 * badge anchored to that name view. Rows are recycled through a RootViewHolder kept in the row's
 * tag, so inflation and badge construction happen once per row view. On reuse, only the text and
 * the badge state change, and the values are read from root.fileItems by position.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.evberia.yunque.model.Download;

import com.readystatesoftware.viewbadger.BadgeView;
import com.unicom.yunque.R;

import java.util.ArrayList;

final class CloudDiskRootAdapter extends ArrayAdapter
{
  /**
   * 徽章显示颜色<br>
   */
  private final int badgeColor = Color.parseColor("#A4C639");
  
  /**
   * 云盘根目录类的实例<br>
   */
  final CloudDiskRoot root;

  /**
   * 构造函数<br>
   */
  public CloudDiskRootAdapter(CloudDiskRoot root, Context context, ArrayList<Download> fileItems)
  {
    // Resource ids of 0 are passed because getView is overridden and inflates its own layout.
    super(context, 0, 0, fileItems);
    this.root = root;
  }
  
  /**
   * 获取指定视图<br>
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    RootViewHolder viewHolder = null;
    if (convertView == null)
    {
      convertView = root.inflater.inflate(R.layout.cloud_disk_file_root_item, null);
      viewHolder = new RootViewHolder(this);
      viewHolder.name = ((TextView)convertView.findViewById(R.id.folder_name));

      viewHolder.badge = new BadgeView(root, viewHolder.name);
      viewHolder.badge.a(this.badgeColor);
      viewHolder.badge.setTextColor(Color.BLACK);

      // The holder is stored in the tag so the else branch can fetch it on reuse without another
      // findViewById.
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (RootViewHolder)convertView.getTag();
    }
    
    viewHolder.name.setText(((Download)root.fileItems.get(position)).getPath());

    int badge = ((Download)root.fileItems.get(position)).getSize();

    // A size of 0 or more sets the badge text, so 0 shows as "0". Only negative sizes take the b()
    // branch.
    if (badge >= 0)
    {
      viewHolder.badge.setText(String.valueOf(badge));
      viewHolder.badge.a();
    }
    else
    {
      viewHolder.badge.b();
    }

    return convertView;
  }
}
