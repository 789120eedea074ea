/*
 * Opens a cloud file chosen from a dialog, picking the action by comparing the file's getName()
 * value case-insensitively with known extensions; the clicked position is not read. mp3 and amr go
 * to BeeCloudMp3Player, and mp4 and 3gp go to BeeCloudVideoPlayer. Both players get the getTitle()
 * value as "url" and getPath() as "name". txt, jpg and png pass the whole Download to
 * CloudDiskWebViewActivity. Each of these branches first checks for a network and shows a long
 * toast if there is none; every other value only shows the short cound_not_open toast.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.BeeCloudMp3Player;
import cn.com.evberia.yunque.ui.BeeCloudVideoPlayer;
import cn.com.evberia.yunque.utils.NetworkUtils;

import com.unicom.yunque.R;

final class OpenFileListener implements DialogInterface.OnClickListener
{
  private final Download file;
  
  final CloudDiskRoot root;
  
  OpenFileListener(CloudDiskRoot root, Download file)
  {
    this.root = root;
    this.file = file;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int position) {
    // The whole value is compared, so "MP3" matches the audio branch but "song.mp3" does not; it
    // must be the bare extension.
    String extname = file.getName();
    
    if("mov".equalsIgnoreCase(extname))
    {
      Toast.makeText(root, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
    }
    //音频文件
    else if("mp3".equalsIgnoreCase(extname) || "amr".equalsIgnoreCase(extname))
    {
      if (NetworkUtils.isNetworkAvailable(root.getApplicationContext()))
      {
        Intent i = new Intent(root, BeeCloudMp3Player.class);
        
        String url = file.getTitle();
        i.putExtra("url", url);
        i.putExtra("name", file.getPath());
        // Audio passes notify true, while the video branch passes notify false; the other extras
        // are the same in both.
        i.putExtra("download", true);
        i.putExtra("notify", true);
        root.startActivity(i);
      }
      else
      {
        Toast.makeText(root,
          R.string.net_exception,
          Toast.LENGTH_LONG).show();
      }
    }
    //视频文件
    else if("mp4".equalsIgnoreCase(extname) || "3gp".equalsIgnoreCase(extname))
    {
      if (NetworkUtils.isNetworkAvailable(root.getApplicationContext()))
      {
        Intent i = new Intent(root, BeeCloudVideoPlayer.class);
        
        String url = file.getTitle();
        i.putExtra("url", url);
        i.putExtra("name", file.getPath());
        i.putExtra("download", true);
        i.putExtra("notify", false);
        root.startActivity(i);
      }
      else
      {
        Toast.makeText(root,
          R.string.net_exception,
          Toast.LENGTH_LONG).show();
      }
    }
    else if("txt".equalsIgnoreCase(extname))
    {
      if (NetworkUtils.isNetworkAvailable(root.getApplicationContext()))
      {
        Intent i = new Intent(root, CloudDiskWebViewActivity.class);
        // Putting a Download as an extra compiles only if Download is Serializable or Parcelable.
        i.putExtra("file", file);
        root.startActivity(i);
      }
      else
      {
        Toast.makeText(root,
          R.string.net_exception,
          Toast.LENGTH_LONG).show();
      }
    }
    //图片文件
    else if("jpg".equalsIgnoreCase(extname) || "png".equalsIgnoreCase(extname))
    {
      if (NetworkUtils.isNetworkAvailable(root.getApplicationContext()))
      {
        Intent i = new Intent(root, CloudDiskWebViewActivity.class);
        i.putExtra("file", file);
        root.startActivity(i);
      }
      else
      {
        Toast.makeText(root,
          R.string.net_exception,
          Toast.LENGTH_LONG).show();
      }
    }
    
    //Excel
    else if("xls".equalsIgnoreCase(extname))
    {
      Toast.makeText(root, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
    }
    //Excel
    else if("xlsx".equalsIgnoreCase(extname))
    {
      Toast.makeText(root, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
    }
    
    //Word 
    else if("doc".equalsIgnoreCase(extname))
    {
      Toast.makeText(root, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
    }
    //Word 
    else if("docx".equalsIgnoreCase(extname))
    {
      Toast.makeText(root, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
    }
    
    //PowerPoint
    else if("ppt".equalsIgnoreCase(extname))
    {
      Toast.makeText(root, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
    }
    
    //PowerPoint
    else if("pptx".equalsIgnoreCase(extname))
    {
      Toast.makeText(root, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
    }
    else
    {
      //未知类型
      Toast.makeText(root, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
    }
  }
}
