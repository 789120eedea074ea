/*
 * Pressing a dialog button builds a tel: URI from the edit text's current contents and starts a
 * call activity for result with code 1001. Unlike the dial button, the text's length is not
 * checked first.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

final class CallDialogClickListener implements DialogInterface.OnClickListener {
	CallDialogClickListener(RecentCallLogList list, EditText editText) {
		super();
		this.list = list;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ editText.getText().toString()));
		list.startActivityForResult(intent, 1001);
	}

	private final EditText editText;
	final RecentCallLogList list;
}
