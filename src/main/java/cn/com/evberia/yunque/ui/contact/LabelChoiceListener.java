/*
 * Applies a label picked from the row's label list: it shows the label text, stores its code, and
 * opens a dialog to name a custom label when the code equals the row's customTypeCode.
 */
package cn.com.evberia.yunque.ui.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.unicom.yunque.R;

final class LabelChoiceListener
  implements DialogInterface.OnClickListener
{
  final FieldClickListener parent;

  LabelChoiceListener(FieldClickListener fieldListener)
  {
    parent = fieldListener;
  }

  public final void onClick(DialogInterface labelDialog, int choice)
  {
    // choice is the picked position, which is the same index in labels and labelTypes.
    parent.owner.labelView.setText((CharSequence)parent.owner.labels.get(choice));
    // Only typeCode is updated here; labelText keeps its previous content, and only
    // CustomLabelListener writes it.
    parent.owner.typeCode = ((Integer)parent.owner.labelTypes.get(choice)).intValue();
    labelDialog.dismiss();
    // For example, picking the last phone entry (code 0) or the last IM entry (code -1, the IM
    // rows' customTypeCode) opens the naming dialog.
    if (parent.owner.typeCode == parent.owner.customTypeCode)
    {
      LayoutInflater inflater = (LayoutInflater)parent.owner.context.getSystemService("layout_inflater");
      View inputLayout = inflater.inflate(R.layout.layout_single_text, null);
      EditText nameEdit = (EditText)inputLayout.findViewById(R.id.text);
      AlertDialog.Builder builder = new AlertDialog.Builder(parent.owner.context);
      builder.setTitle("自定义标签名称");
      builder.setView(inputLayout);
      builder.setNegativeButton(R.string.CancelButton, null);
      // The cancel button has no listener, so cancelling keeps the label and code just chosen
      // above.
      builder.setPositiveButton(R.string.OkButton, new CustomLabelListener(this, nameEdit));
      builder.create();
      builder.show();
    }
  }
}
