/*
 * Turns send-result codes, delivered as Message.what on the handler's thread, into UI on
 * SMSActivity. Codes 0 and 1 close the page. Each of codes 1000 to 1008 shows a toast and keeps
 * the page open so the user can correct and retry, and 1004 also resends through SmsBatchSendTask.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 发送结果处理 */
final class SendResultHandler extends Handler
{
  final SMSActivity smsActivity;
  
  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 0:
      // Code 0 clears the typed content, confirms with a toast and closes the page.
      this.smsActivity.contentEdit.setText("");
      Toast.makeText(smsActivity,"发送成功", Toast.LENGTH_LONG).show();
      smsActivity.finish();
      break;
    case 1:
      // Code 1 closes the page without a toast, returning RESULT_OK with an empty intent to
      // whoever started it for a result.
      Intent returnIntent = new Intent();
      smsActivity.setResult(Activity.RESULT_OK, returnIntent);
      smsActivity.finish();
      break;
    case 1000:
      Toast.makeText(smsActivity,"参数错误", Toast.LENGTH_LONG).show();
      return;
    case 1001:
      Toast.makeText(smsActivity,"服务器内部错误", Toast.LENGTH_LONG).show();
      return;
    case 1002:
      Toast.makeText(smsActivity,"用户鉴权失败", Toast.LENGTH_LONG).show();
      return;
    case 1003:
      Toast.makeText(smsActivity,"消息体为空", Toast.LENGTH_LONG).show();
      return;
    case 1004:
      // Reads the field's current text and hands it to SmsBatchSendTask; the page stays open.
      new SmsBatchSendTask(smsActivity, this.smsActivity.contentEdit.getText().toString()).execute(new Void[0]);
      Toast.makeText(smsActivity, "发送号码为非联通手机号码，用手机短信发送", Toast.LENGTH_LONG).show();
		return;
    case 1005:
      Toast.makeText(smsActivity,"接收号码含有非法手机号码", Toast.LENGTH_LONG).show();
      return;
    case 1006:
      Toast.makeText(smsActivity,"接收号码个数大于1000个", Toast.LENGTH_LONG).show();
      return;
    case 1007:
      Toast.makeText(smsActivity,"短信内容太长", Toast.LENGTH_LONG).show();
      return;
    case 1008:
      Toast.makeText(smsActivity,"定时发送时间格式不合法", Toast.LENGTH_LONG).show();
      return;
    // Any other code is ignored, and the page stays as it is.
    default:
      break;
    }
  }

  SendResultHandler(SMSActivity SMSActivity)
  {
    this.smsActivity = SMSActivity;
  }
}
