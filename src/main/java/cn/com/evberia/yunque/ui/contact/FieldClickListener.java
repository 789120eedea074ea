/*
 * Dispatches clicks on a contact row by view id: the date text opens a date picker set to today,
 * the delete button asks the host to remove the row, and the label area opens a single-choice list
 * of the row's labels.
 */
package cn.com.evberia.yunque.ui.contact;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.unicom.yunque.R;

import java.util.Calendar;

final class FieldClickListener
  implements View.OnClickListener
{
  final ContactItemView owner;

  FieldClickListener(ContactItemView itemView)
  {
    owner = itemView;
  }

  public final void onClick(View clicked)
  {
    // Every click counts as an edit, but the first one on a row only clears unchanged, matching
    // FieldTextWatcher.
    if (owner.unchanged)
      owner.unchanged = false;
    else
      owner.host.markChanged();
    switch (clicked.getId())
    {
    case R.id.Text_input:
      Calendar now = Calendar.getInstance();
      // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on the
      // current date.
      new DatePickerDialog(owner.context, new DateSetListener(this), now.get(1), now.get(2), now.get(5)).show();
        break;
    case R.id.imagebuttton_delete:
      // The host receives the type and the position fixed at construction to find the row to drop.
      owner.host.removeRow(owner.type, owner.position);
      break;
    case R.id.linear_label:
      if (owner.typeList.indexOf(owner.type) >= 0)
      {
        // The dialog preselects labelIndex, the index chosen when the row was built.
        ArrayAdapter labelAdapter = new ArrayAdapter(owner.context, android.R.layout.simple_spinner_dropdown_item, owner.labels);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.context);
        dialogBuilder.setSingleChoiceItems(labelAdapter, owner.labelIndex, new LabelChoiceListener(this));
        dialogBuilder.setTitle("请选择标签!");
        dialogBuilder.create();
        dialogBuilder.show();
      }
      break;
    }
  }
}
