/*
 * Handles the OK button of the custom label-name dialog: it copies the typed text into the row's
 * labelText and shows it as the label, or shows a toast when it is empty.
 */
package cn.com.evberia.yunque.ui.contact;

import android.widget.Toast;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.evberia.yunque.utils.UiHelper;

final class CustomLabelListener
  implements DialogInterface.OnClickListener
{
  final LabelChoiceListener parent;
  private final EditText input;

  CustomLabelListener(LabelChoiceListener paramLabelChoiceListener, EditText paramEditText)
  {
    parent = paramLabelChoiceListener;
    input = paramEditText;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // parent.parent.owner walks LabelChoiceListener, then FieldClickListener, to reach the
    // ContactItemView; labelText is assigned even when the text is empty.
    parent.parent.owner.labelText = this.input.getText().toString();
    if ((parent.parent.owner.labelText == null) || (parent.parent.owner.labelText.length() <= 0))
    {
      // getInstance is called with the row's context before the static showToast, and its result
      // is not kept.
      UiHelper.getInstance(parent.parent.owner.context);
      UiHelper.showToast("标签名不能为空", Toast.LENGTH_SHORT);
    }
    else
    {
      parent.parent.owner.labelView.setText(parent.parent.owner.labelText);
      paramDialogInterface.dismiss();
    }
  }
}
