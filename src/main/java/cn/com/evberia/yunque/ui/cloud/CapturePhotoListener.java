/*
 * Handles a choice in the picture dialog: choice 0 launches the camera, choice 1 hands off to
 * CloudDiskRoot.startPhotoPick, and any other choice cancels the dialog. For the camera, it
 * prepares a target file in the public pictures directory and stores its name and File on the
 * shared root activity. It then starts the capture with request code 1, so the captured photo's
 * location is kept in root.photoFile.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class CapturePhotoListener implements DialogInterface.OnClickListener
{
  final CloudDiskRootClickListener parent;
  
  CapturePhotoListener(CloudDiskRootClickListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int position)
  {
    if (position == 0)
    {
      Intent imageIntent = new Intent(
          MediaStore.ACTION_IMAGE_CAPTURE);
      
      // The pattern holds only month, day, hour and minute, so a shot at 14:05 on 3 March gets
      // 03031405 after the prefix, and two shots in the same minute share a name.
      SimpleDateFormat sdf = new SimpleDateFormat("图片MMddHHmm");
      String date = sdf.format(new Date());
      parent.root.photoFileName = date + ".jpg";
      File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      parent.root.photoFile = new File(path, parent.root.photoFileName);
      // A file that already exists under that name is reused as the capture target.
      if( ! parent.root.photoFile.exists())
      {
        try
        {
          parent.root.photoFile.createNewFile();
        }
        catch (IOException e)
        {
          // A failed create is only printed, and the capture still starts with the same Uri.
          e.printStackTrace();
        }
      }
      
      imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(parent.root.photoFile));
      // 高质量
      imageIntent.putExtra(
          MediaStore.EXTRA_VIDEO_QUALITY, 1);
      parent.root.startActivityForResult(imageIntent, 1);
    }
    else if(position == 1)
    {
      CloudDiskRoot.startPhotoPick(parent.root);
    }
    else
    {
      dialog.cancel();
    }
  }
}
