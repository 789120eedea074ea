/*
 * Acts on a share option by position, so the order of R.array.share_file_item must match these
 * checks. Positions 0 and 2 both start ContactPickerEx with action "pick_phone" and differ only in
 * request code, 1001 versus 1000. Position 1 opens an email chooser whose subject names the file's
 * path and whose body is its getSummary() value. Any other position cancels the dialog.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;

final class ShareOptionListener implements DialogInterface.OnClickListener
{
  private final Download file;
  
  /**
   * Gives access to the root activity through parent.root for starting intents.
   */
  final ShareMenuListener parent;
  
  ShareOptionListener(ShareMenuListener parent, Download file)
  {
    this.parent = parent;
    this.file = file;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int position)
  {
    if (position == 0)
    {
      Intent i = new Intent(parent.root, ContactPickerEx.class);
      i.setAction("pick_phone");
      // The request code is what separates this pick from the one at position 2, since both
      // intents are otherwise identical.
      parent.root.startActivityForResult(i, 1001);
    }
    else if (position == 1)
    {
      String subject = "我用云雀分享了文件《" + file.getPath() + "》给你，快看看吧!";
      String text = file.getSummary();
          
      Intent emailIntent = new Intent(Intent.ACTION_SEND);
      emailIntent.setType("plain/text");
      emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
      emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
      emailIntent.putExtra(Intent.EXTRA_TEXT, text);
      parent.root.startActivity( Intent.createChooser( emailIntent, "发送邮件..."));
    }
    else if (position == 2)
    {
      Intent i = new Intent(parent.root, ContactPickerEx.class);
      i.setAction("pick_phone");
      parent.root.startActivityForResult(i, 1000);
    }
    else
    {
      dialog.cancel();
    }
  }
}
