/*
 * Handles the choice made in the add dialog of CloudDisk: item 0 starts the camera so it writes a
 * new JPEG on external storage, item 1 hands off to CloudDisk.choosePhoto, and any other item
 * cancels the dialog. The full path of the photo is left in the disk's photoPath field, and the
 * capture is started under request code 1.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.Toast;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.UiHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class CloudDiskAddDialogListener
  implements DialogInterface.OnClickListener
{
  final CloudDiskAddClickListener clickListener;

  CloudDiskAddDialogListener(CloudDiskAddClickListener addClickListener)
  {
    this.clickListener = addClickListener;
  }

  public final void onClick(DialogInterface addDialog, int which)
  {
    if (which == 0)
    {
      // Without mounted storage there is nowhere to write the picture, so only a toast is shown
      // and no camera is started.
      if (!YunQueApplication.isSdCardMounted())
      {
        UiHelper.getInstance(this.clickListener.disk);
        UiHelper.showToast("SD卡已拔出，无法拍照！", Toast.LENGTH_LONG);
        return;
      }
      Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
      StringBuilder dirBuilder = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString()));
      // photoPath holds only the directory at this point; the directory is created from it before
      // the file name is appended.
      this.clickListener.disk.photoPath = dirBuilder.append("/CONSDCGMPIC/").toString();
      // Names are built from the current time down to the second, so two captures in the same
      // second get the same file.
      String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
      File photoDir = new File(this.clickListener.disk.photoPath);
      if (!photoDir.exists())
        photoDir.mkdirs();
      File photoFile = new File(this.clickListener.disk.photoPath, fileName);
      CloudDisk cloudDisk = this.clickListener.disk;
      StringBuilder pathBuilder = new StringBuilder(String.valueOf(cloudDisk.photoPath));
      cloudDisk.photoPath = pathBuilder.append(fileName).toString();
      // The "output" extra tells the camera where to write, so the full image lands at photoPath.
      captureIntent.putExtra("output", Uri.fromFile(photoFile));
      captureIntent.putExtra("android.intent.extra.videoQuality", 1);
      this.clickListener.disk.startActivityForResult(captureIntent, 1);
      return;
    }
    if (which == 1)
    {
      CloudDisk.choosePhoto(this.clickListener.disk);
      return;
    }
    addDialog.cancel();
  }
}
