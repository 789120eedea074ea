/*
 * Sends one message text to every entry in the activity's phone list, one SMS per number, on a
 * background thread. A progress dialog covers the send, and the text box is cleared when it
 * finishes.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.com.evberia.yunque.model.Contact3;

import com.unicom.yunque.R;

import java.util.Iterator;

//======================处理批量发送短信功能=============
final class SmsBatchSendTask extends AsyncTask
{

  final SMSActivity activity;
  private ProgressDialog progressDialog;
  private String message = "";


  public SmsBatchSendTask(SMSActivity smsactivity, String s)
  {
    super();
    activity = smsactivity;
    message = s;
  }
  
  // 在后台线程中逐个发送短信
  @Override
  protected final Object doInBackground(Object params[])
  {
    // A null or empty list sends nothing, yet the handler still receives message 1 and the text
    // box is still cleared.
    if(activity.phoneEntries != null && activity.phoneEntries.size() > 0)
    {
        for(Iterator iterator = activity.phoneEntries.iterator(); iterator.hasNext();)
            SMSActivity.sendSingleSms(activity,((Contact3)iterator.next()).getNumber(),message);
    }
    // The handler message is posted from the background thread as soon as the loop ends, before
    // onPostExecute dismisses the dialog.
    activity.handler.sendEmptyMessage(1);
    return null;
  }

  @Override
  protected final void onPostExecute(Object obj)
  {
    progressDialog.dismiss();
    activity.contentEdit.setText(null);
  }

  // 显示加载进度框
  @Override
  protected final void onPreExecute()
  {
    progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage(activity.getString(R.string.Loading));
    progressDialog.show();
  }
}
