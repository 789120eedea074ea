/*
 * Confirms the picture name dialog. A name that is empty after trimming only shows a toast.
 * Otherwise it starts a CloudFileUploadTask for root.photoFile under the typed name plus suffix,
 * tagged "myphotos", and dismisses the dialog.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class NamePhotoListener implements DialogInterface.OnClickListener
{
  final CloudDiskRoot root;
  private final EditText input;
  private final String suffix;
  
  NamePhotoListener(CloudDiskRoot root, EditText input, String suffix)
  {
    this.root = root;
    this.input = input;
    this.suffix = suffix;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int position)
  {
    String name = input.getText().toString();
    if( (name == null) || (name.trim().length() == 0))
    {
      Toast.makeText(root, "请给图片命名", Toast.LENGTH_SHORT).show();
    }
    else
    {
      // For camera shots, root.photoFile is the file CapturePhotoListener created before starting
      // the capture.
      CloudFileUploadTask uploadTask = new CloudFileUploadTask(root, name + suffix, "myphotos", root.photoFile);
      uploadTask.execute(new Void[0]);
      dialog.dismiss();
    }
  }
}
