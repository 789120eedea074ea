package cn.com.evberia.yunque.ui.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.unicom.yunque.R;

/**
 * Applies the label picked in the dialog. If the pick is the custom code, it then asks for a name.
 */
final class LabelChoiceListener
  implements DialogInterface.OnClickListener
{
  final FieldClickListener parent;

  LabelChoiceListener(FieldClickListener paramFieldClickListener)
  {
    parent = paramFieldClickListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // paramInt is the picked position, which is the same index in labels and labelTypes.
    parent.owner.labelView.setText((CharSequence)parent.owner.labels.get(paramInt));
    parent.owner.typeCode = ((Integer)parent.owner.labelTypes.get(paramInt)).intValue();
    paramDialogInterface.dismiss();
    // customTypeCode is -1 for IM rows and 0 for every other type, which matches the last entry
    // that loadLabels adds.
    if (parent.owner.typeCode == parent.owner.customTypeCode)
    {
      LayoutInflater localLayoutInflater = (LayoutInflater)parent.owner.context.getSystemService("layout_inflater");
      View localView = localLayoutInflater.inflate(R.layout.layout_single_text, null);
      EditText localEditText = (EditText)localView.findViewById(R.id.text);
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(parent.owner.context);
      localBuilder.setTitle("自定义标签名称");
      localBuilder.setView(localView);
      localBuilder.setNegativeButton(R.string.CancelButton, null);
      localBuilder.setPositiveButton(R.string.OkButton, new CustomLabelListener(this, localEditText));
      localBuilder.create();
      localBuilder.show();
    }
  }
}
