/*
 * Sends one message to the whole phone list in a single server request through
 * SMSActivity.sendSmsRequest, and turns the reply into a handler message. A reply containing 0000
 * counts as success: each number is logged as sent with error code 0, the activity state is reset,
 * and message 0 is posted. Otherwise the first code from 1000 to 1008 found in the reply is
 * posted.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.os.AsyncTask;

import cn.com.evberia.yunque.model.Contact3;

import java.util.Iterator;

// 群发短信，并根据返回码通知handler
final class SmsSendTask extends AsyncTask
{

    final SMSActivity activity;
    private String message = "";

    public SmsSendTask(SMSActivity smsactivity, String s)
    {
        super();
        activity = smsactivity;
        message = s;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // A null or empty list returns without a request and posts no handler message.
        if(activity.phoneEntries == null || activity.phoneEntries.size() <= 0)
        {
            return null;
        }
        // Numbers are joined with a trailing comma; for example, entries 111 and 222 give
        // 111,222,.
        StringBuilder numbers = new StringBuilder();
        for(Iterator iterator = activity.phoneEntries.iterator(); iterator.hasNext();)
        {
            Contact3 entry = (Contact3)iterator.next();
            numbers.append(entry.getNumber()).append(","); // 手机号
        }

        String s = numbers.toString();//手机号码列表
        String sendSMS = activity.sendKey;//sms的key

        String result = activity.sendSmsRequest(s,message,sendSMS);
        // The checks use substring matching in this order, so a reply holding both 0000 and 1003
        // counts as success, and a reply holding none of the codes posts nothing.
        if(result.contains("0000")){
            for(Iterator iterator = activity.phoneEntries.iterator(); iterator.hasNext();){
                Contact3 entry = (Contact3)iterator.next();
                activity.smsLogger.insertSentSms(message, entry.getNumber(), 0);
            }

        SMSActivity.resetState(activity);
        activity.handler.sendEmptyMessage(0);
        } else if(result.contains("1000")){
            activity.handler.sendEmptyMessage(1000);
        }else if(result.contains("1001")){
            activity.handler.sendEmptyMessage(1001);
        }else if(result.contains("1002")){
            activity.handler.sendEmptyMessage(1002);
        }else if(result.contains("1003")){
            activity.handler.sendEmptyMessage(1003);
        }else if(result.contains("1004")){
            activity.handler.sendEmptyMessage(1004);
        }else if(result.contains("1005")){
            activity.handler.sendEmptyMessage(1005);
        }else if(result.contains("1006")){
            activity.handler.sendEmptyMessage(1006);
        }else if(result.contains("1007")){
            activity.handler.sendEmptyMessage(1007);
        }else if(result.contains("1008")){
            activity.handler.sendEmptyMessage(1008);
        }

        return null;

    }
}
