/*
 * Reacts to a tap on a row of CloudDiskFileList. Outside edit mode it opens the file by the
 * extension in its name field. Audio and video go to the app's players, with the title field
 * passed as the URL. Text and images go to CloudDiskWebViewActivity, and every other type gets a
 * could-not-open toast. In edit mode the tap instead flips the row's checkbox and the matching
 * flag in checkedItems, which the dialog and operation code read to pick the files to act on.
 */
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

  CloudDiskFileClickListener(CloudDiskFileList listActivity)
  {
    this.activity = listActivity;
  }

  public final void onItemClick(AdapterView parent, View itemView, int itemPosition, long rowId)
  {
    // The position is used directly as an index into fileList and, in edit mode, into
    // checkedItems.
    Download cloudFile = (Download)this.activity.fileList.get(itemPosition);
    if (!this.activity.editMode)
    {
      String fileType = cloudFile.getName();
      // mov is refused here, while mp4 and 3gp below are played.
      if ("mov".equalsIgnoreCase(fileType))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if (("mp3".equalsIgnoreCase(fileType)) || ("amr".equalsIgnoreCase(fileType)))
      {
        // Each playable type checks the network first, since the file is handed on by the URL in
        // its title field; without a connection only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext()))
        {
          Intent audioIntent = new Intent(this.activity, BeeCloudMp3Player.class);
          audioIntent.putExtra("url", cloudFile.getTitle());
          audioIntent.putExtra("name", cloudFile.getPath());
          // The audio player gets notify true and the video player below gets notify false; both
          // get download true.
          audioIntent.putExtra("download", true);
          audioIntent.putExtra("notify", true);
          this.activity.startActivity(audioIntent);
          return;
        }
        Toast.makeText(this.activity, R.string.net_exception, Toast.LENGTH_LONG).show();
        return;
      }
      if (("mp4".equalsIgnoreCase(fileType)) || ("3gp".equalsIgnoreCase(fileType)))
      {
        if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext()))
        {
          Intent videoIntent = new Intent(this.activity, BeeCloudVideoPlayer.class);
          videoIntent.putExtra("url", cloudFile.getTitle());
          videoIntent.putExtra("name", cloudFile.getPath());
          videoIntent.putExtra("download", true);
          videoIntent.putExtra("notify", false);
          this.activity.startActivity(videoIntent);
          return;
        }
        Toast.makeText(this.activity, R.string.net_exception, Toast.LENGTH_LONG).show();
        return;
      }
      if (("txt".equalsIgnoreCase(fileType)) || ("jpg".equalsIgnoreCase(fileType)) || ("png".equalsIgnoreCase(fileType)))
      {
        if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext()))
        {
          // The whole Download is put in the intent, so it must be Serializable or Parcelable, as
          // putExtra requires.
          Intent viewIntent = new Intent(this.activity, CloudDiskWebViewActivity.class);
          viewIntent.putExtra("file", cloudFile);
          this.activity.startActivity(viewIntent);
          return;
        }
        Toast.makeText(this.activity, R.string.net_exception, Toast.LENGTH_LONG).show();
        return;
      }
      // The office formats each have their own branch, but all end the same way as the fallback
      // below.
      if ("xls".equalsIgnoreCase(fileType))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if ("xlsx".equalsIgnoreCase(fileType))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if ("doc".equalsIgnoreCase(fileType))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if ("docx".equalsIgnoreCase(fileType))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if ("ppt".equalsIgnoreCase(fileType))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      if ("pptx".equalsIgnoreCase(fileType))
      {
        Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
        return;
      }
      Toast.makeText(this.activity, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
      return;
    }
    // The checkbox is found inside the tapped row, so the tick shown and
    // checkedItems[itemPosition] flip together; checkedItems must cover this position or the write
    // throws.
    CheckBox checkBox = (CheckBox)itemView.findViewById(R.id.is_check);
    if (checkBox.isChecked())
    {
      this.activity.checkedItems[itemPosition] = false;
      checkBox.setChecked(false);
      return;
    }
    this.activity.checkedItems[itemPosition] = true;
    checkBox.setChecked(true);
  }
}
