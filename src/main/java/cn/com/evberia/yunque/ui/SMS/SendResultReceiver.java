/*
 * Receives the outcome of one sent SMS. It shows a success or failure toast and records the
 * message through SmsLogger with an error code. It then posts message 1 to the activity's handler
 * so the screen refreshes.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.telephony.SmsManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

final class SendResultReceiver extends BroadcastReceiver {

    final SMSActivity activity;
    
    SendResultReceiver(SMSActivity smsactivity){
        super();
        activity = smsactivity;
    }
    
    @Override
    public final void onReceive(Context context,Intent intent){
        // failCount becomes the stored error_code: 0 on success or on an unlisted result, and -1
        // for generic failure, radio off or null PDU.
        int failCount = 0;

        String phoneNumber = intent.getStringExtra("PhoneNumber");
        String sendText = intent.getStringExtra("SendText");
        // Any other code shows no toast and keeps failCount at 0.
        switch(getResultCode()){
        case Activity.RESULT_OK:
            Toast.makeText(activity.getBaseContext(),"发送成功",Toast.LENGTH_LONG).show();
            break;
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            Toast.makeText(activity.getBaseContext(),"发送失败",Toast.LENGTH_LONG).show();
            failCount = -1;
            break;

        case SmsManager.RESULT_ERROR_RADIO_OFF:
            Toast.makeText(activity.getBaseContext(),"发送失败",Toast.LENGTH_LONG).show();
            failCount = -1;
            break;

        case SmsManager.RESULT_ERROR_NULL_PDU:
            Toast.makeText(activity.getBaseContext(),"发送失败",Toast.LENGTH_LONG).show();
            failCount = -1;
            break;
        }
        // The log write is skipped when the intent carries no number, but the refresh message
        // below is sent in every case.
        if(!TextUtils.isEmpty(phoneNumber)){
            activity.smsLogger.insertSentSms(sendText,phoneNumber,failCount);
        }
        activity.handler.sendEmptyMessage(1);
    }
}
