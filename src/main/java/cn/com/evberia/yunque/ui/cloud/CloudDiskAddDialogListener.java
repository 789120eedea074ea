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

/**
 * Handles the add dialog: item 0 takes a photo, item 1 opens the gallery, and any other item
 * cancels the dialog.
 */
final class CloudDiskAddDialogListener
  implements DialogInterface.OnClickListener
{
  final CloudDiskAddClickListener clickListener;

  CloudDiskAddDialogListener(CloudDiskAddClickListener paramCloudDiskAddClickListener)
  {
    this.clickListener = paramCloudDiskAddClickListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0)
    {
      // Checked before any path is built, so an unmounted card only shows a toast and starts no
      // camera.
      if (!YunQueApplication.isSdCardMounted())
      {
        UiHelper.getInstance(this.clickListener.disk);
        UiHelper.showToast("SD卡已拔出，无法拍照！", Toast.LENGTH_LONG);
        return;
      }
      Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
      StringBuilder localStringBuilder1 = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString()));
      // photoPath holds only the directory here so mkdirs creates the folder; the file name is
      // appended further down.
      this.clickListener.disk.photoPath = localStringBuilder1.append("/CONSDCGMPIC/").toString();
      // The name is the time to the second plus ".jpg", so two shots in the same second map to the
      // same file.
      String str = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
      File localFile1 = new File(this.clickListener.disk.photoPath);
      if (!localFile1.exists())
        localFile1.mkdirs();
      File localFile2 = new File(this.clickListener.disk.photoPath, str);
      CloudDisk localCloudDisk = this.clickListener.disk;
      StringBuilder localStringBuilder2 = new StringBuilder(String.valueOf(localCloudDisk.photoPath));
      localCloudDisk.photoPath = localStringBuilder2.append(str).toString();
      localIntent.putExtra("output", Uri.fromFile(localFile2));
      localIntent.putExtra("android.intent.extra.videoQuality", 1);
      // Request code 1 is how the result of this capture is told apart in CloudDisk.
      this.clickListener.disk.startActivityForResult(localIntent, 1);
      return;
    }
    if (paramInt == 1)
    {
      CloudDisk.choosePhoto(this.clickListener.disk);
      return;
    }
    paramDialogInterface.cancel();
  }
}
