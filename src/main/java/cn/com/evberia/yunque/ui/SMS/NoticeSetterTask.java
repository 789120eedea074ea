/*
 * Takes the result of an HTTP POST and stores it as the SMS page's notice text, which the send
 * button later shows in a confirm dialog.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.text.TextUtils;

import cn.com.evberia.yunque.utils.HttpPostTask;

/** 获取提示信息并保存到短信页面 */
final class NoticeSetterTask extends HttpPostTask{
  final SMSActivity smsActivity;

  @Override
  protected final void onResult(String result){
    // An empty or null result leaves the previous notice in place.
    if (!TextUtils.isEmpty(result)){
		smsActivity.notice = result;
	}
  }

  private NoticeSetterTask(SMSActivity SMSActivity){
    this.smsActivity = SMSActivity;
  }

  NoticeSetterTask(SMSActivity SMSActivity, byte b){
    this(SMSActivity);
  }
}
