package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;

import java.util.Iterator;

/**
 * Handles the share dialog: items 0 and 2 pick a phone contact, item 1 sends the checked files by
 * email.
 */
final class CloudDiskFileActionListener
  implements DialogInterface.OnClickListener
{
  final CloudDiskFileList activity;

  CloudDiskFileActionListener(CloudDiskFileList paramCloudDiskFileList)
  {
    this.activity = paramCloudDiskFileList;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent1;
    if (paramInt == 0)
    {
      localIntent1 = new Intent(this.activity, ContactPickerEx.class);
      localIntent1.setAction("pick_phone");
      // Items 0 and 2 start the same picker; only the request codes, 2 and 1, tell them apart on
      // return.
      this.activity.startActivityForResult(localIntent1, 2);
      return;
    }
    if (paramInt == 1)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      int i = 0;
      // The index runs in step with fileList, so checkedItems must have one entry per file in the
      // same order.
      Iterator localIterator = this.activity.fileList.iterator();
      while (localIterator.hasNext())
      {
        Download localDownload = (Download)localIterator.next();
        boolean[] arrayOfBoolean = this.activity.checkedItems;
        int m = i + 1;
        if (arrayOfBoolean[i])
          localStringBuilder.append("\n").append(localDownload.getSummary());
        i = m;
      }
      // Every summary is preceded by "\n", so dropping the first character removes only the
      // leading newline.
      String str = localStringBuilder.length() > 0 ? localStringBuilder.substring(1) : "";
      Intent localIntent2 = new Intent("android.intent.action.SEND");
      localIntent2.setType("plain/text");
      localIntent2.putExtra("android.intent.extra.EMAIL", new String[] { "" });
      localIntent2.putExtra("android.intent.extra.SUBJECT", "我用云雀分享了文件给你，快看看吧!");
      localIntent2.putExtra("android.intent.extra.TEXT", str);
      this.activity.startActivity(Intent.createChooser(localIntent2, "发送邮件..."));
      return;
    }
    if (paramInt == 2)
    {
      localIntent1 = new Intent(this.activity, ContactPickerEx.class);
      localIntent1.setAction("pick_phone");
      this.activity.startActivityForResult(localIntent1, 1);
      return;
    }
    paramDialogInterface.cancel();
  }
}
