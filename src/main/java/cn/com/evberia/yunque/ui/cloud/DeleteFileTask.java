/*
 * Reports the outcome of a delete request for the recycle bin screen. onPreExecute creates and
 * shows a progress dialog, and onResult dismisses it, so onPreExecute must run first or the field
 * is still null. onResult maps the reply "ok", "keyerr" or "error" to a toast and treats any other
 * reply as an unknown error. Whatever the reply, it then reloads the recycle list through
 * loadRecycleList.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.HttpPostTask;

import com.unicom.yunque.R;

final class DeleteFileTask extends HttpPostTask
{
  /**
   * 对话框进度<br>
   */
  private ProgressDialog progressDialog;
  
  /**
   * 此Activity的实例<br>
   */
  final CloudDiskRecycleFileList activity;
  
  /**
   * 构造函数<br>
   * @param activity 此Activity的实例<br>
   */
  public DeleteFileTask(CloudDiskRecycleFileList activity)
  {
    super();
    this.activity = activity;
  }
  
  /**
   * 服务器请求有结果时调用<br>
   */
  @Override
  protected final void onResult(String result)
  {
    progressDialog.dismiss();
    // Replies are compared exactly, so a different case or surrounding whitespace falls through to
    // the unknown-error toast.
    if("ok".equals(result))
    {
      //文件删除成功
      Toast.makeText(activity,
         "文件已删除",
         Toast.LENGTH_SHORT).show();
    }
    else if("keyerr".equals(result))
    {
      //文件删除失败,文通讯密钥错误
      Toast.makeText(activity,
         "文通讯密钥错误",
         Toast.LENGTH_SHORT).show();
    }
    else if("error".equals(result))
    {
      Toast.makeText(activity,
        "删除失败",
        Toast.LENGTH_SHORT).show();
    }
    else
    {
      //未知错误
      Toast.makeText(activity,
        R.string.unkown_err,
        Toast.LENGTH_SHORT).show();
    }
    
    //重新加载
    activity.loadRecycleList();
  }
  
  /**
   * 服务器请求前调用<br>
   */
  @Override
  protected final void onPreExecute() {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setMessage(activity.getString(R.string.Loading));
      progressDialog.show();
  }
}
