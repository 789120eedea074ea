/*
 * Confirms the recording name dialog. A name that is empty after trimming only shows a toast.
 * Otherwise it uploads the file at root.selectedAudioPath under the typed name plus suffix, tagged
 * "mymusic", and dismisses the dialog.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class NameMusicListener implements DialogInterface.OnClickListener
{
  final CloudDiskRoot root;
  private final EditText input;
  private final String suffix;
  
  NameMusicListener(CloudDiskRoot root, EditText input, String suffix)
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
      Toast.makeText(root, "请给录音命名", Toast.LENGTH_SHORT).show();
    }
    else
    {
      // The name is used untrimmed, so " song" with suffix ".amr" uploads as " song.amr".
      CloudFileUploadTask uploadTask = new CloudFileUploadTask(root, name + suffix, "mymusic", new File(root.selectedAudioPath));
      uploadTask.execute(new Void[0]);
      dialog.dismiss();
    }
  }
}
