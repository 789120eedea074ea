package cn.com.evberia.yunque.ui.SMS;

import android.os.AsyncTask;

import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.util.Iterator;

/**
 * Deletes every checked message from company_sms, then leaves edit mode and reloads.
 */
final class DeleteSelectedTask extends AsyncTask {

    final CompanySMSActivity activity;

    private boolean selected[];

    DeleteSelectedTask(CompanySMSActivity companysmsactivity){
        super();
        activity = companysmsactivity;
    }
    
    @Override
    protected final void onPreExecute(){
        boolean current[] = activity.checkedItems;
        selected = current == null ? null : current.clone();
    }

    @Override
    protected final Object doInBackground(Object params[]){
        YunqueDbHelper yunquedbhelper = YunqueDbHelper.getInstance(activity);
        yunquedbhelper.openWritable();
        // i walks alongside the iterator to pair each item with its slot in the checkedItems copy taken before the task started. The array
        // needs at least as many slots as the list has items.
        int i = 0;

        //选中的短信逐条删除
        for(Iterator iterator = activity.smsItems.iterator();iterator.hasNext();){
            SmsItem smsitem = (SmsItem)iterator.next();
            boolean checked[] = selected;
            int next = i + 1;
            if(checked[i]){
                int id = smsitem.getId();
                String whereArgs[] = new String[1];
                String idText = (new StringBuilder()).append(id).toString();
                whereArgs[0] = idText;
                yunquedbhelper.delete("company_sms", "_id=?", whereArgs);
            }
            i = next;
        }
        yunquedbhelper.close();
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // performClick runs the edit button's handler, which leaves edit mode and drops the
        // selection, before the list is read back.
        activity.editButton.performClick();
        activity.reloadMessages();
    }
}
