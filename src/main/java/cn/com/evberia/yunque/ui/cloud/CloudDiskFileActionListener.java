/*
 * Handles the action dialog of CloudDiskFileList for the files the user has checked. Items 0 and 2
 * both open the contact picker for a phone number and differ only in request code, 2 and 1, so the
 * activity's result handling can tell them apart. Item 1 shares by mail, and any other item
 * cancels the dialog.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;

import java.util.Iterator;

final class CloudDiskFileActionListener
  implements DialogInterface.OnClickListener
{
  final CloudDiskFileList activity;

  CloudDiskFileActionListener(CloudDiskFileList fileListActivity)
  {
    this.activity = fileListActivity;
  }

  public final void onClick(DialogInterface dialogInterface, int which)
  {
    Intent pickerIntent;
    if (which == 0)
    {
      pickerIntent = new Intent(this.activity, ContactPickerEx.class);
      pickerIntent.setAction("pick_phone");
      this.activity.startActivityForResult(pickerIntent, 2);
      return;
    }
    if (which == 1)
    {
      StringBuilder summaries = new StringBuilder();
      int i = 0;
      // checkedItems is read by the same index as fileList, so it must hold at least one flag per
      // file.
      Iterator fileIterator = this.activity.fileList.iterator();
      while (fileIterator.hasNext())
      {
        Download download = (Download)fileIterator.next();
        boolean[] checkedFlags = this.activity.checkedItems;
        int nextIndex = i + 1;
        if (checkedFlags[i])
          summaries.append("\n").append(download.getSummary());
        i = nextIndex;
      }
      // Each summary is prefixed with a newline and the first one is dropped, so checked files A
      // and C of three give "A\nC"; with none checked the text is empty.
      String shareText = summaries.length() > 0 ? summaries.substring(1) : "";
      Intent emailIntent = new Intent("android.intent.action.SEND");
      emailIntent.setType("plain/text");
      emailIntent.putExtra("android.intent.extra.EMAIL", new String[] { "" });
      emailIntent.putExtra("android.intent.extra.SUBJECT", "我用云雀分享了文件给你，快看看吧!");
      emailIntent.putExtra("android.intent.extra.TEXT", shareText);
      this.activity.startActivity(Intent.createChooser(emailIntent, "发送邮件..."));
      return;
    }
    if (which == 2)
    {
      pickerIntent = new Intent(this.activity, ContactPickerEx.class);
      pickerIntent.setAction("pick_phone");
      this.activity.startActivityForResult(pickerIntent, 1);
      return;
    }
    dialogInterface.cancel();
  }
}
