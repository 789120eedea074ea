/*
 * Routes clicks on SMSActivity's send, contact, timer and back buttons, telling them apart by view
 * identity. A send runs a chain of checks: non-empty text, a network, at least one recipient, and
 * every recipient a mobile number. Each failed check ends with a toast; otherwise a sender is
 * picked by the activity's channel. The timer button toggles timed sending and the picker's
 * visibility, and the contact button opens a picker whose result returns to the activity.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

/** 各种按钮点击的处理 */
final class SmsButtonClickListener
  implements View.OnClickListener
{
  final SMSActivity smsActivity;

  @Override
  public final void onClick(View v)
  {
	
    if (this.smsActivity.sendButton == v)
    {
      String messageText = this.smsActivity.contentEdit.getText().toString();
      if (!TextUtils.isEmpty(messageText)){
    	  
        if (NetworkUtils.isNetworkAvailable(smsActivity.getApplicationContext())){
          // The picker's time is captured on every send, whether or not timed sending is on.
          smsActivity.sendTime = this.smsActivity.timePicker.getDateTime();
          String typedNumbers = this.smsActivity.phoneEdit.getText().toString();
          // Either typed text or already-chosen entries count, so a send with only picked contacts
          // still goes ahead.
          if ((!TextUtils.isEmpty(typedNumbers)) || (this.smsActivity.phoneEntries.size() > 0))
          {
            // Typed numbers are parsed before validation, and the loop below checks phoneEntries
            // as it stands afterwards.
            SMSActivity.parseRecipients(smsActivity, typedNumbers);
            boolean allMobile = true;
            /*  判断 手机号码是否 是 合法的手机号码  */
            
            for (Contact3 recipient : this.smsActivity.phoneEntries){
              // Stops at the first non-mobile entry, so only that number is reported and nothing
              // is sent.
              if (!StringUtils.isMobileNumber(recipient.getPhone())) {
                allMobile = false;
                Toast.makeText(smsActivity, "无法给非手机号码发送短信：" + recipient.getPhone(), Toast.LENGTH_LONG).show();
                break;
              }
            }

            if (allMobile){
              // BAIBAO shows the fetched notice, if there is one, and lets either dialog button
              // send. SYSTEMSEND sends in a batch, and any other channel sends nothing.
              if (this.smsActivity.channel.equals("BAIBAO")){
                if (!TextUtils.isEmpty(this.smsActivity.notice))
                {
                  new AlertDialog.Builder(this.smsActivity).setIcon(17301659).setMessage(this.smsActivity.notice).setTitle("提示").setPositiveButton("是", new ConfirmYesListener(this, messageText)).setNegativeButton("否", new ConfirmNoListener(this, messageText)).create().show();
                }
                else
                {
                  new SmsSendTask(smsActivity, messageText).execute(new Void[0]);
                }
              }
              else if (this.smsActivity.channel.equals("SYSTEMSEND"))
              {
                new SmsBatchSendTask(smsActivity, messageText).execute(new Void[0]);
              }
            }
          }
          else
          {
            Toast.makeText(smsActivity, "请选择联系人", Toast.LENGTH_SHORT).show();
          }
        }
        else {
			Toast.makeText(this.smsActivity, R.string.no_network_connection,
					Toast.LENGTH_SHORT).show();

		}
      }
      else
        Toast.makeText(smsActivity, "请输入短信内容", Toast.LENGTH_SHORT).show();
    }
    else
    {
    	/*
    	 *  打开通讯录选择手机号码
    	 */
      if (this.smsActivity.contactButton == v){
        Intent intent = new Intent(smsActivity, ContactPickerEx.class);
        intent.setAction("pick_phone");
        // Request code 1 is what the activity must match when the picked phone comes back.
        this.smsActivity.startActivityForResult(intent, 1);
      }
      else if (this.smsActivity.timerButton == v)
      {
        if (!this.smsActivity.isTimedSend)
        {
        	/*
 			 *  定时短信符号 触发事件 
 			 */
          this.smsActivity.isTimedSend = true;
          this.smsActivity.timePicker.setVisibility(View.VISIBLE);
          this.smsActivity.timerButton
            .setBackgroundResource(R.drawable.ic_menu_regularlysend_press);
        }
        else {
          this.smsActivity.isTimedSend = false;
          // GONE hides the picker and frees its space.
          this.smsActivity.timePicker.setVisibility(View.GONE);
          this.smsActivity.timerButton
            .setBackgroundResource(R.drawable.ic_menu_regularlysend);
        }
      }
      else if (this.smsActivity.backButton == v)
        this.smsActivity.finish();
    }
  }

  SmsButtonClickListener(SMSActivity hostActivity)
  {
    this.smsActivity = hostActivity;
  }
}
