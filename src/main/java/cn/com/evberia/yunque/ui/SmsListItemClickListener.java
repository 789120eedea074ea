/*
 * Handles taps on the SMS conversation list in two modes. While editing, a tap toggles the row's
 * checkbox and its checked flag and keeps selectedCount up to date. Otherwise, a tap opens the
 * conversation screen for that row's recipient and the list type.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.com.evberia.yunque.ui.SMS.CompanySMSActivity;
import cn.com.evberia.yunque.ui.SMS.SmsItem;

import com.unicom.yunque.R;

final class SmsListItemClickListener
implements android.widget.AdapterView.OnItemClickListener {

@Override
public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
    if (list.editing) {
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.is_check);
        if (checkBox.isChecked()) {
            list.checked[i] = false;
            checkBox.setChecked(false);
            YunQueSmsList yunquesmslist = list;
            yunquesmslist.selectedCount = yunquesmslist.selectedCount - 1;
        } else {
            list.checked[i] = true;
            checkBox.setChecked(true);
            YunQueSmsList yunquesmslist1 = list;
            yunquesmslist1.selectedCount = yunquesmslist1.selectedCount + 1;
        }
        // The action button stays enabled only while at least one row is checked: checking two
        // rows and then unchecking one leaves a count of 1 and the button on.
        list.opButton.setEnabled(list.selectedCount > 0);
    } else {
        SmsItem smsItem = (SmsItem)list.smsItems.get(i);
        Intent intent = new Intent(list, CompanySMSActivity.class);
        intent.putExtra("sendTo", smsItem.getRecipient());
        intent.putExtra("type", list.type);
        list.startActivity(intent);
    }
}

final YunQueSmsList list;

SmsListItemClickListener(final YunQueSmsList list) {
    this.list = list;
}
}
