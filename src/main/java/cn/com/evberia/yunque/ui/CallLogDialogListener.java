package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.ui.contact.AddLocalContact;

final class CallLogDialogListener implements
		android.content.DialogInterface.OnClickListener {
	CallLogDialogListener(CallLogDetail calllogdetail) {
		detail = calllogdetail;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		case 0:
			Intent intent = new Intent(detail, AddLocalContact.class);
			intent.putExtra("phone", detail.number);
			detail.startActivityForResult(intent, 1000);
			break;
		case 1:
			Intent intent1 = new Intent(detail, ChooseContactOperate.class);
			intent1.putExtra("operaterType", 0);
			intent1.putExtra("phone", detail.number);
			detail.startActivityForResult(intent1, 1000);
			break;
		}
	}

	final CallLogDetail detail;
}
