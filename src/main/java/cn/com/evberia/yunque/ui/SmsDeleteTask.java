/*
 * Deletes, off the main thread, the company_sms rows for each checked conversation in the SMS
 * list, matching rows by recipient and the list's type, and then refreshes the screen.
 */
package cn.com.evberia.yunque.ui;

import android.os.AsyncTask;

import cn.com.evberia.yunque.ui.SMS.SmsItem;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.util.Iterator;

final class SmsDeleteTask extends AsyncTask {

@Override
protected final Object doInBackground(Object aobj[]) {
    YunqueDbHelper yunquedbhelper = YunqueDbHelper.getInstance(list);
    yunquedbhelper.openWritable();
    int j = 0;
    Iterator iterator = list.smsItems.iterator();
    do {
        if (!iterator.hasNext())
            break;
        SmsItem smsitem = (SmsItem)iterator.next();
        // Flags and items share one running index, so checked[j] belongs to the j-th SmsItem.
        boolean aflag[] = list.checked;
        int i = j + 1;
        if (aflag[j]) {
            String as[] = new String[2];
            as[0] = smsitem.getRecipient();
            as[1] = (new StringBuilder(String.valueOf(list.type))).toString();
            yunquedbhelper.delete("company_sms", "sendTo=? and type=?", as);
        }
        j = i;
    } while (true);
    yunquedbhelper.close();
    return null;
}

@Override
protected final void onPostExecute(Object obj) {
    // Runs the edit button's own click handler, then loadSms rereads the list from the database.
    list.editButton.performClick();
    list.loadSms();
}

final YunQueSmsList list;

SmsDeleteTask(final YunQueSmsList list) {
    this.list = list;
}
}
