/*
 * Handles the two-item choice dialog shown from CallLogDetail for the current call log number,
 * opening a contact screen with that number as the "phone" extra.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.ui.contact.AddLocalContact;

final class CallLogDialogListener implements
		android.content.DialogInterface.OnClickListener {
	CallLogDialogListener(CallLogDetail callLogDetail) {
		detail = callLogDetail;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
		// Item 0 adds the number as a new local contact; item 1 opens ChooseContactOperate with
		// operaterType 0; any other index does nothing. Both use request code 1000.
		case 0:
			Intent intent = new Intent(detail, AddLocalContact.class);
			intent.putExtra("phone", detail.number);
			detail.startActivityForResult(intent, 1000);
			break;
		case 1:
			Intent operateIntent = new Intent(detail, ChooseContactOperate.class);
			operateIntent.putExtra("operaterType", 0);
			operateIntent.putExtra("phone", detail.number);
			detail.startActivityForResult(operateIntent, 1000);
			break;
		}
	}

	final CallLogDetail detail;
}
