package cn.com.evberia.yunque.ui.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.BeeCloudMp3Player;
import cn.com.evberia.yunque.ui.BeeCloudVideoPlayer;
import cn.com.evberia.yunque.utils.NetworkUtils;

import com.unicom.yunque.R;

final class CloudDiskFileClickListener
  implements AdapterView.OnItemClickListener
{
  final CloudDiskFileList activity;

  CloudDiskFileClickListener(CloudDiskFileList paramCloudDiskFileList)
  {
    this.activity = paramCloudDiskFileList;
  }

  /**
   * Outside edit mode a tap opens the file by the value of getName(); in edit mode it toggles the
   * row's checkbox.
   */
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position indexes fileList directly, so the adapter must be built from this same list.
    Download localDownload = (Download)this.activity.fileList.get(paramInt);
    if (!this.activity.editMode)
    {
      String str = localDownload.getName();
      // A "mov" file shows the same cannot-open toast as any unmatched type, even though the
      // adapter gives it a video icon.
      if ("mov".equalsIgnoreCase(str))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if (("mp3".equalsIgnoreCase(str)) || ("amr".equalsIgnoreCase(str)))
      {
        if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext()))
        {
          // Audio streams from the server, so a network check comes first. The title is passed as
          // "url" and the path as "name".
          Intent localIntent3 = new Intent(this.activity, BeeCloudMp3Player.class);
          localIntent3.putExtra("url", localDownload.getTitle());
          localIntent3.putExtra("name", localDownload.getPath());
          localIntent3.putExtra("download", true);
          localIntent3.putExtra("notify", true);
          this.activity.startActivity(localIntent3);
          return;
        }
        Toast.makeText(this.activity, R.string.net_exception, Toast.LENGTH_LONG).show();
        return;
      }
      if (("mp4".equalsIgnoreCase(str)) || ("3gp".equalsIgnoreCase(str)))
      {
        if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext()))
        {
          // Same extras as the audio player except "notify", which is false here.
          Intent localIntent2 = new Intent(this.activity, BeeCloudVideoPlayer.class);
          localIntent2.putExtra("url", localDownload.getTitle());
          localIntent2.putExtra("name", localDownload.getPath());
          localIntent2.putExtra("download", true);
          localIntent2.putExtra("notify", false);
          this.activity.startActivity(localIntent2);
          return;
        }
        Toast.makeText(this.activity, R.string.net_exception, Toast.LENGTH_LONG).show();
        return;
      }
      if (("txt".equalsIgnoreCase(str)) || ("jpg".equalsIgnoreCase(str)) || ("png".equalsIgnoreCase(str)))
      {
        if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext()))
        {
          // Text and images are handed over whole as the Download object, not as separate fields.
          Intent localIntent1 = new Intent(this.activity, CloudDiskWebViewActivity.class);
          localIntent1.putExtra("file", localDownload);
          this.activity.startActivity(localIntent1);
          return;
        }
        Toast.makeText(this.activity, R.string.net_exception, Toast.LENGTH_LONG).show();
        return;
      }
      if ("xls".equalsIgnoreCase(str))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if ("xlsx".equalsIgnoreCase(str))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if ("doc".equalsIgnoreCase(str))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if ("docx".equalsIgnoreCase(str))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if ("ppt".equalsIgnoreCase(str))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if ("pptx".equalsIgnoreCase(str))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
      return;
    }
    CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.is_check);
    if (localCheckBox.isChecked())
    {
      // checkedItems is indexed by list position and is read back by the adapter and the action
      // listeners.
      this.activity.checkedItems[paramInt] = false;
      localCheckBox.setChecked(false);
      return;
    }
    this.activity.checkedItems[paramInt] = true;
    localCheckBox.setChecked(true);
  }
}
