/*
 * Handles a tap in CloudDiskFilePicker. A readable directory is opened in place. A readable file
 * is returned to the caller as "filePath" with result -1, which is RESULT_OK. A missing or
 * unreadable entry shows a no-permission alert.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.unicom.yunque.R;

import java.io.File;

final class FilePickerItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CloudDiskFilePicker picker;

  FilePickerItemClickListener(CloudDiskFilePicker filePicker)
  {
    this.picker = filePicker;
  }

  public final void onItemClick(AdapterView parent, View itemView, int position, long rowId)
  {
    this.picker.fileNames.get(position);
    // filePaths is indexed by the same position as the list rows.
    String chosenPath = (String)this.picker.filePaths.get(position);
    File file = new File(chosenPath);
    if ((file.exists()) && (file.canRead()))
    {
      if (file.isDirectory())
      {
        this.picker.showDirectory(chosenPath);
        return;
      }
      Intent resultIntent = new Intent();
      resultIntent.putExtra("filePath", chosenPath);
      this.picker.setResult(-1, resultIntent);
      this.picker.finish();
      return;
    }
    new AlertDialog.Builder(this.picker).setTitle(R.string.title_tip).setMessage(R.string.no_permission).setPositiveButton(R.string.OkButton, new CancelClickListener2(this)).show();
  }
}
