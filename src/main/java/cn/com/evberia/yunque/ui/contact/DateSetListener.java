/*
 * Writes the date picked for a birthday row into the row's value and date text.
 */
package cn.com.evberia.yunque.ui.contact;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  final FieldClickListener parent;

  DateSetListener(FieldClickListener paramFieldClickListener)
  {
    parent = paramFieldClickListener;
  }

  public final void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
  {
    // DatePicker months start at 0, hence the +1: a year y, month index 0 and day 5 give "y-1-5",
    // without zero padding.
    parent.owner.value = (paramInt1 + "-" + (paramInt2 + 1) + "-" + paramInt3);
    parent.owner.inputView.setText(parent.owner.value);
  }
}
