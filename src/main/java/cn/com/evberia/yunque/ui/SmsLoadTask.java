/*
 * Loads, in the background, the current account's saved SMS rows of the list's type from the
 * company_sms table, then swaps them into the list screen. The filter uses the stored account_id,
 * falling back to -1 when none is stored. The result either fills the list through a new adapter
 * or shows the empty view.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.SMS.SmsItem;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

final class SmsLoadTask extends AsyncTask {

@Override
protected final Object doInBackground(Object aobj[]) {
    // Rows are read into a list of their own; the screen's list changes on the main thread only.
    ArrayList items = new ArrayList();
    YunqueDbHelper yunquedbhelper = YunqueDbHelper.getInstance(list);
    yunquedbhelper.openWritable();
    String as[] = new String[4];
    as[0] = "_id";
    as[1] = "sendTo";
    as[2] = "content";
    as[3] = "time";
    String as1[] = new String[2];
    as1[0] = YunQueApplication.userPreferences.getString("account_id", "-1");
    as1[1] = (new StringBuilder(String.valueOf(list.type))).toString();
    // sendTo is passed as a further query argument after the selection arguments.
    Cursor cursor = yunquedbhelper.query("company_sms", as, "userId = ? and type = ?", as1, "sendTo", null, null);
    while (cursor.moveToNext()) {
        SmsItem smsItem = new SmsItem();
        // Column indexes 0 to 3 follow the order of the projection array built above.
        smsItem.setId(cursor.getInt(0));
        smsItem.setRecipient(cursor.getString(1));
        smsItem.setContent(cursor.getString(2));
        smsItem.setTime(cursor.getString(3));
        items.add(smsItem);
    }
    cursor.close();
    yunquedbhelper.close();
    return items;
}

@Override
protected final void onPostExecute(Object obj) {
    // Replacing smsItems here means the click and delete handlers index the newly loaded list.
    list.smsItems = (ArrayList) obj;
    // When there are rows, editing is enabled and the list replaces the loading view; when there
    // are none, editing is disabled and only the empty view shows.
    if (list.smsItems != null && list.smsItems.size() > 0) {
        list.editButton.setEnabled(true);
        list.smsList.setVisibility(View.VISIBLE);
        list.emptyView.setVisibility(View.GONE);
        list.loadingView.setVisibility(View.GONE);
        list.smsAdapter = new SmsListAdapter(list, list, list.smsItems);
        list.smsList.setAdapter(list.smsAdapter);
    } else {
        list.editButton.setEnabled(false);
        list.smsList.setVisibility(View.GONE);
        list.loadingView.setVisibility(View.GONE);
        list.emptyView.setVisibility(View.VISIBLE);
    }
}

final YunQueSmsList list;

SmsLoadTask(final YunQueSmsList list) {
    this.list = list;
}
}
