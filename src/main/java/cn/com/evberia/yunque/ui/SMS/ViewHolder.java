/*
 * Holds the checkbox, text and time views of one message row, stored as the row's tag by
 * SmsListAdapter.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder
{

  final SmsListAdapter adapter;
  CheckBox checkBox;
  TextView contentView;
  TextView timeView;

  ViewHolder(SmsListAdapter smslistadapter)
  {
    super();
    adapter = smslistadapter;
  }
}
