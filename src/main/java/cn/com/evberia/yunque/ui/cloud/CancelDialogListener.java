/*
 * Closes the dialog it is attached to when the button is pressed, and does nothing else.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;

final class  CancelDialogListener implements DialogInterface.OnClickListener{
	final CloudItemClickListener2 outer;
	CancelDialogListener(CloudItemClickListener2 out ){
		outer=out;
	}
public final void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();

}
}
