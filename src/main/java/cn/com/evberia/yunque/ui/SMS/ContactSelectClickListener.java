/*
 * Handles the delete and forward buttons of the edit toolbar. Delete passes the work to
 * DeleteSelectedTask. Forward saves the text of the first checked message under the preference key
 * temp_com_sms, then opens CompanyContactsActivity and closes this screen.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.CompanyContactsActivity;

import java.util.Iterator;

final class ContactSelectClickListener
  implements View.OnClickListener
{

  final CompanySMSActivity activity;

  ContactSelectClickListener(CompanySMSActivity companysmsactivity)
  {
    activity = companysmsactivity;
  }

  @Override
  public final void onClick(View view)
  {
    if(activity.deleteButton == view)
    {
      new DeleteSelectedTask(activity).execute(new Void[0]);
    } else
      if(activity.forwardButton == view)
      {
        // i pairs each item with its slot in checkedItems; ItemCheckListener enables forward only
        // when exactly one item is checked, so the first checked slot is the only one.
        int i = 0;
        SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit();
        Iterator iterator = activity.smsItems.iterator();
        do
        {
          if(!iterator.hasNext())
            break;
          SmsItem smsitem = (SmsItem)iterator.next();
          boolean checked[] = activity.checkedItems;
          int next = i + 1;
          if(checked[i])
          {
            editor.putString("temp_com_sms", smsitem.getContent());
            i = next;
            break;
          }
          i = next;
        } while(true);
        // commit runs even when no slot is checked, and then temp_com_sms keeps whatever value it
        // had before.
        editor.commit();
        Intent intent = new Intent(activity, CompanyContactsActivity.class);
        activity.startActivity(intent);
        activity.finish();
      }
  }
}
