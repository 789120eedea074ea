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

  FilePickerItemClickListener(CloudDiskFilePicker paramCloudDiskFilePicker)
  {
    this.picker = paramCloudDiskFilePicker;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.picker.fileNames.get(paramInt);
    String str2 = (String)this.picker.filePaths.get(paramInt);
    File localFile = new File(str2);
    // Missing or unreadable entries show a no-permission dialog instead of opening.
    if ((localFile.exists()) && (localFile.canRead()))
    {
      if (localFile.isDirectory())
      {
        this.picker.showDirectory(str2);
        return;
      }
      Intent localIntent = new Intent();
      localIntent.putExtra("filePath", str2);
      // -1 is Activity.RESULT_OK, and the chosen path is returned under "filePath".
      this.picker.setResult(-1, localIntent);
      this.picker.finish();
      return;
    }
    new AlertDialog.Builder(this.picker).setTitle(R.string.title_tip).setMessage(R.string.no_permission).setPositiveButton(R.string.OkButton, new CancelClickListener2(this)).show();
  }
}
