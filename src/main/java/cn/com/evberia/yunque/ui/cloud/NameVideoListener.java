/*
 * Confirms the video name dialog. A name that is empty after trimming only shows a toast.
 * Otherwise it uploads the file at root.selectedVideoPath under the typed name plus suffix, tagged
 * "myvideo", and dismisses the dialog.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class NameVideoListener implements DialogInterface.OnClickListener
{
  final CloudDiskRoot root;
  private final EditText input;
  private final String suffix;
  
  NameVideoListener(CloudDiskRoot root, EditText input, String suffix)
  {
    this.root = root;
    this.input = input;
    this.suffix = suffix;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int position)
  {
    String name = input.getText().toString();
    if((name == null) || (name.trim().length() == 0))
    {
      Toast.makeText(root, "请给录像命名", Toast.LENGTH_SHORT).show();
    }
    else
    {
      // The File is built from root.selectedVideoPath, so that path must be set before this dialog
      // is confirmed.
      CloudFileUploadTask uploadTask = new CloudFileUploadTask(root, name + suffix, "myvideo", new File(root.selectedVideoPath));
      uploadTask.execute(new Void[0]);
      dialog.dismiss();
    }
  }
}
