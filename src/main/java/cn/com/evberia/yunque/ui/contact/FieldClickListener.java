package cn.com.evberia.yunque.ui.contact;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.unicom.yunque.R;

import java.util.Calendar;

/**
 * One click handler shared by a row's label area, date text and delete button. It dispatches on
 * the view id.
 */
final class FieldClickListener
  implements View.OnClickListener
{
  final ContactItemView owner;

  FieldClickListener(ContactItemView paramContactItemView)
  {
    owner = paramContactItemView;
  }

  public final void onClick(View paramView)
  {
    if (owner.unchanged)
      owner.unchanged = false;
    else
      owner.host.markChanged();
    switch (paramView.getId())
    {
    case R.id.Text_input:
      Calendar localCalendar = Calendar.getInstance();
      // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on today.
      new DatePickerDialog(owner.context, new DateSetListener(this), localCalendar.get(1), localCalendar.get(2), localCalendar.get(5)).show();
        break;
    case R.id.imagebuttton_delete:
      owner.host.removeRow(owner.type, owner.position);
      break;
    case R.id.linear_label:
      // Types not in typeList do nothing here, so no label dialog is shown for them.
      if (owner.typeList.indexOf(owner.type) >= 0)
      {
        ArrayAdapter localArrayAdapter = new ArrayAdapter(owner.context, android.R.layout.simple_spinner_dropdown_item, owner.labels);
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(owner.context);
        localBuilder.setSingleChoiceItems(localArrayAdapter, owner.labelIndex, new LabelChoiceListener(this));
        localBuilder.setTitle("请选择标签!");
        localBuilder.create();
        localBuilder.show();
      }
      break;
    }
  }
}
