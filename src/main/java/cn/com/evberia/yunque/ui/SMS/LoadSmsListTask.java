/*
 * Loads the stored messages for the current account, recipient and message type from the
 * company_sms table on a background thread, then replaces the activity's list and redraws it on
 * the UI thread.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

final class LoadSmsListTask extends AsyncTask {

    final CompanySMSActivity activity;

    LoadSmsListTask(CompanySMSActivity companysmsactivity)
    {
        super();
        activity = companysmsactivity;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        ArrayList<SmsItem> items = new ArrayList<SmsItem>();
        YunqueDbHelper yunquedbhelper = YunqueDbHelper.getInstance(activity);
        // i stays 0, so getInt(i) reads column 0, which is _id in the projection; content and time
        // sit at 1 and 2.
        int i = 0;
        yunquedbhelper.openWritable();
        // Selection arguments must be strings, so messageType is turned into text; for example,
        // type 2 becomes "2". A missing account_id preference falls back to "-1".
        Cursor cursor = yunquedbhelper.query("company_sms", new String[] {
                "_id", "content", "time"
        }, "userId = ? and sendTo=? and type=?", new String[] {
                YunQueApplication.userPreferences.getString("account_id", "-1"), activity.recipient,(new StringBuilder()).append(activity.messageType).toString()
            }, null, null, null);
        while(cursor.moveToNext())
        {
            SmsItem smsitem = new SmsItem();
            smsitem.setId(cursor.getInt(i));
            smsitem.setRecipient(activity.recipient);
            smsitem.setContent(cursor.getString(1));
            smsitem.setTime(cursor.getString(2));
            smsitem.setType(activity.messageType);
            items.add(smsitem);
        }
        cursor.close();
        yunquedbhelper.close();
        return items;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // The list is cleared and refilled here rather than in doInBackground, so the adapter only
        // sees the change on the UI thread.
        activity.smsItems.clear();
        activity.smsItems.addAll((ArrayList<SmsItem>) obj);
        activity.smsAdapter.notifyDataSetChanged();
    }

}
