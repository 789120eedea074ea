/*
 * Click handler shared by the send, edit and back buttons of the company SMS screen, which tells
 * them apart by comparing the clicked view with the activity's button fields. Send starts a
 * FreeSmsSendTask. Edit toggles edit mode by swapping toolbars and resetting the selection state.
 * Back finishes the activity.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.NetworkUtils;

import com.unicom.yunque.R;

final class ActionClickListener
  implements View.OnClickListener
{
  final CompanySMSActivity activity;

  ActionClickListener(CompanySMSActivity companysmsactivity)
  {
    activity = companysmsactivity;
  }

  @Override
  public final void onClick(View view)
  {
    // flag is still true when the no-network toast is built, so its duration argument is 1, which
    // is Toast.LENGTH_LONG.
    boolean flag = true;
    if(activity.sendButton == view)
    {
      //发送按钮
      if(NetworkUtils.isNetworkAvailable(activity.getApplicationContext()))
      {
        if(!TextUtils.isEmpty(activity.phoneEdit.getText().toString()))
        {
          // A send needs both a non-empty number field and at least one picked contact; if either
          // is missing, the click does nothing and shows no message.
          if(activity.selectedContacts != null && activity.selectedContacts.size() > 0)
          {
              new FreeSmsSendTask(activity).execute(new Void[0]);
          }
        }
      } else
      {
        Toast.makeText(activity, R.string.no_network_connection, ((flag)?1:0)).show();
      }
    } else
    if(activity.editButton == view)
    {
      // Entering edit mode allocates one false slot per loaded message, so the array length
      // matches smsItems at that moment.
      if(!activity.editMode)
      {
        //进入编辑模式
        activity.checkedItems = new boolean[activity.smsItems.size()];
        activity.checkedCount = 0;
        activity.editButton.setText(R.string.FinishButton);
        // The edit and input toolbars replace each other.
        activity.editToolbar.setVisibility(View.VISIBLE);
        activity.inputToolbar.setVisibility(View.GONE);
      } else
      {
        //退出编辑模式
        activity.checkedItems = null;
        activity.checkedCount = 0;
        activity.editButton.setText(R.string.EditButton);
        activity.editToolbar.setVisibility(View.GONE);
        activity.inputToolbar.setVisibility(View.VISIBLE);
      }
      // editMode flips only after the toolbars are swapped, and the adapter then redraws so rows
      // show or hide their checkboxes.
      flag = !activity.editMode;
      activity.editMode = flag;
        activity.smsAdapter.notifyDataSetChanged();

    } else
    if(activity.backButton == view)
    {
      //结束当前activity
      activity.finish();
    }
  }
}
