/*
 * Opens the screen for the tapped cell of the CloudDisk menu grid, chosen by the string resource
 * id stored under "name" in the cell's map.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.unicom.yunque.R;

import java.util.HashMap;

final class CloudDiskMenuClickListener
  implements AdapterView.OnItemClickListener
{
  final CloudDisk disk;

  CloudDiskMenuClickListener(CloudDisk paramCloudDisk)
  {
    this.disk = paramCloudDisk;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    switch (((Integer)((HashMap)paramAdapterView.getItemAtPosition(paramInt)).get("name")).intValue())
    {
    // An id that matches no case opens nothing.
    default:
      return;
    case R.string.cloud_disk_my_disk:
      this.disk.startActivity(new Intent(this.disk, CloudDiskRoot.class));
      return;
    case R.string.cloud_disk_starred:
      this.disk.startActivity(new Intent(this.disk, CloudDiskStarredFileList.class));
      return;
    case R.string.cloud_disk_share:
      this.disk.startActivity(new Intent(this.disk, CloudDiskSharedFileList.class));
      return;
    case R.string.cloud_disk_upload:
      this.disk.startActivity(new Intent(this.disk, CloudDiskUploadFileList.class));
      return;
    // The recycle case falls out of the switch to the start call below, which is the only path
    // that reaches it.
    case R.string.cloud_disk_recycle:
    }
    this.disk.startActivity(new Intent(this.disk, CloudDiskRecycleFileList.class));
  }
}
