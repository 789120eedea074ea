/*
 * Turns any choice in the first file dialog into a second dialog of share options. It dismisses
 * the current dialog, loads R.array.share_file_item, and hands each option to ShareOptionListener
 * along with this listener and the same Download. The clicked position is ignored.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.evberia.yunque.model.Download;

import com.unicom.yunque.R;

final class ShareMenuListener implements DialogInterface.OnClickListener
{
  private final Download file;
  
  final CloudDiskRoot root;
  
  ShareMenuListener(CloudDiskRoot root, Download file)
  {
    this.root = root;
    this.file = file;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int position)
  {
    // The first dialog is closed before the second is built, so only the share options stay on
    // screen.
    dialog.dismiss();
    String[] items = root.getResources().getStringArray(R.array.share_file_item);
    new AlertDialog.Builder(root)
    .setTitle(R.string.share_file_title)
    .setNegativeButton(R.string.CancelButton, null)
    .setItems(items, new ShareOptionListener(this, file))
    .create()
    .show();
  }
}
