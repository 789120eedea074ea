/*
 * Opens CloudDiskFileList for the tapped root entry. It passes the entry's path as "fileName" and
 * its getName() value as "fileType". The position indexes root.fileItems directly, the same list
 * the root adapter reads rows from.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.model.Download;

final class FileItemClickListener implements AdapterView.OnItemClickListener
{
  final CloudDiskRoot root;
  
  FileItemClickListener(CloudDiskRoot root)
  {
    this.root = root;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    
    Download file = (Download)root.fileItems.get(position);
    Intent intent = new Intent(root, CloudDiskFileList.class);
    intent.putExtra("fileName", file.getPath());
    intent.putExtra("fileType", file.getName());
    root.startActivity(intent);
  }
}
