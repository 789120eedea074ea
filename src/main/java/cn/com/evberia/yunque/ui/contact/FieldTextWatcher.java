/*
 * Keeps a row's value in step with its main edit box and reports edits to the host after the first
 * one.
 */
package cn.com.evberia.yunque.ui.contact;

import android.text.Editable;
import android.text.TextWatcher;

final class FieldTextWatcher
  implements TextWatcher
{
  final ContactItemView owner;

  FieldTextWatcher(ContactItemView paramContactItemView)
  {
    owner = paramContactItemView;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    // Reads editText even when the watcher is attached to the company box, so value always holds
    // the main box's text.
    owner.value = owner.editText.getText().toString();
    if (owner.unchanged)
      owner.unchanged = false;
    else
      owner.host.markChanged();
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
