/*
 * Reports the outcome of a restore request from the recycle bin. onPreExecute shows a progress
 * dialog that onResult dismisses, so onPreExecute must run first. onResult toasts for "ok",
 * "keyerr" or "error" and shows the unknown-error message for any other reply. In every case it
 * then reloads the list through loadRecycleList.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.HttpPostTask;

import com.unicom.yunque.R;

final class RestoreFileTask extends HttpPostTask {
  /**
   * Created only in onPreExecute; onResult relies on it being set.
   */
  private ProgressDialog progressDialog;
  final CloudDiskRecycleFileList activity;
  
  public RestoreFileTask(CloudDiskRecycleFileList activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  protected final void onResult(String result) {
    progressDialog.dismiss();
    // Exact comparison, so a different case or extra whitespace lands in the unknown-error branch.
    if ("ok".equals(result)) {
      // 已放回原处
      Toast.makeText(activity, 
        "已放回原处", 
        Toast.LENGTH_SHORT).show();
    }
    else if ("keyerr".equals(result)) {
      //文通讯密钥错误
      Toast.makeText(activity, 
        "文通讯密钥错误", 
        Toast.LENGTH_SHORT).show();
    }
    else if ("error".equals(result)) {
      //还原失败
      Toast.makeText(activity, 
        "还原失败", 
        Toast.LENGTH_SHORT).show();
    }
    else {
      // 未知错误
      Toast.makeText(activity, 
        R.string.unkown_err, 
        Toast.LENGTH_SHORT).show();
    }
    
    //重新加载文件列表
    activity.loadRecycleList();
  }

  @Override
  protected final void onPreExecute() {
    progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage(activity.getString(R.string.Loading));
    progressDialog.show();
  }
}
