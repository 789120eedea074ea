/*
 * In edit mode, a tap on a message row toggles its checkbox and its slot in checkedItems and keeps
 * checkedCount in step. It then enables delete when any row is checked and forward only when
 * exactly one row is checked. Outside edit mode, row taps do nothing here.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import com.unicom.yunque.R;

final class ItemCheckListener
  implements AdapterView.OnItemClickListener
{

  final CompanySMSActivity activity;

  ItemCheckListener(CompanySMSActivity companysmsactivity)
  {
    super();
    activity = companysmsactivity;
  }

  @Override
  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    // flag serves as a true constant until the forward rule below may clear it.
    boolean flag = true;
    if(activity.editMode)
    {
      CheckBox checkbox = (CheckBox)view.findViewById(R.id.is_check);
      // The visible checkbox state decides the direction of the toggle; the array slot and the
      // count follow it, so all three stay consistent.
      if(checkbox.isChecked())
      {
        activity.checkedItems[i] = false;
        checkbox.setChecked(false);
        CompanySMSActivity companysmsactivity = activity;
        companysmsactivity.checkedCount = companysmsactivity.checkedCount - 1;
      } else
      {
        activity.checkedItems[i] = true;
        checkbox.setChecked(flag);
        CompanySMSActivity companysmsactivity = activity;
        companysmsactivity.checkedCount = companysmsactivity.checkedCount + 1;
      }
      Button button = activity.deleteButton;
      boolean anyChecked;
      Button forward;
      if(activity.checkedCount > 0)
        anyChecked = flag;
      else
        anyChecked = false;
      button.setEnabled(anyChecked);
      forward = activity.forwardButton;
      // 只有选中一条时才能转发
      if(activity.checkedCount != 1)
        flag = false;
      forward.setEnabled(flag);
    }
  }
}
