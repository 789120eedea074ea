/*
 * Sends one operation on the checked files of CloudDiskFileList and reacts to the server's text
 * reply, showing a progress dialog while the request runs. The action given at construction picks
 * the handling. "addfavorites" marks checked files as cached, "shareto" marks them active, and
 * "del" reloads the list. Each action toasts its own handled replies and lets any other reply pass
 * silently. Every reply, for any action, ends with a click on nextButton.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.unicom.yunque.R;

import java.util.Iterator;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.utils.HttpPostTask;

final class FileOperationTask2 extends HttpPostTask
{
  final CloudDiskFileList activity;
  private String action;
  private ProgressDialog progressDialog;

  public FileOperationTask2(CloudDiskFileList fileListActivity, String operation)
  {
    super();
    this.activity = fileListActivity;
    this.action = operation;
  }

  protected final void onPreExecute()
  {
    // The dialog is created here, so onResult relies on onPreExecute having run first.
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setMessage(this.activity.getString(R.string.Loading));
    this.progressDialog.show();
  }

  protected final void onResult(String response)
  {
    this.progressDialog.dismiss();
    if ("addfavorites".equals(this.action))
    {
      if ("ok".equals(response))
      {
        // checkedItems is walked in step with fileList, so flag j belongs to file j and the array
        // needs one flag per file.
        int j = 0;
        Iterator favoriteIterator = this.activity.fileList.iterator();
        while (favoriteIterator.hasNext())
        {
          Download favoriteFile = (Download)favoriteIterator.next();
          boolean[] favoriteChecked = this.activity.checkedItems;
          int k = j + 1;
          if (favoriteChecked[j])
            favoriteFile.setCached(true);
          j = k;
        }
        Toast.makeText(this.activity, "收藏成功", Toast.LENGTH_SHORT).show();
      }
      else if ("error".equals(response))
      {
        Toast.makeText(this.activity, "收藏失败", Toast.LENGTH_SHORT).show();
      }
    }
    else if ("del".equals(this.action))
    {
      if ("ok".equals(response))
        Toast.makeText(this.activity, "文件已经移到回收站", Toast.LENGTH_SHORT).show();
      else if ("keyerr".equals(response))
        Toast.makeText(this.activity, "文通讯密钥错误", Toast.LENGTH_SHORT).show();
      else if ("error".equals(response))
        Toast.makeText(this.activity, "删除失败", Toast.LENGTH_SHORT).show();
      // The list is reloaded for every reply, not only for ok.
      this.activity.loadFileList();
    }
    else if ("shareto".equals(this.action))
    {
      if ("ok".equals(response))
      {
        int i = 0;
        Iterator shareIterator = this.activity.fileList.iterator();
        while (shareIterator.hasNext())
        {
          Download sharedFile = (Download)shareIterator.next();
          boolean[] shareChecked = this.activity.checkedItems;
          int m = i + 1;
          if (shareChecked[i])
            sharedFile.setActive(true);
          i = m;
        }
        Toast.makeText(this.activity, "分享成功", Toast.LENGTH_SHORT).show();
      }
      else if ("keyerr".equals(response))
      {
        Toast.makeText(this.activity, "文通讯密钥错误", Toast.LENGTH_SHORT).show();
      }
      else if ("error".equals(response))
      {
        Toast.makeText(this.activity, "分享失败", Toast.LENGTH_SHORT).show();
      }
    }
    // Runs for every action and every reply, after any toast.
    this.activity.nextButton.performClick();
  }
}
