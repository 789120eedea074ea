/*
 * Handles the three popup buttons, telling them apart by identity with the Dialer's copyButton,
 * pasteButton and editButton. The popup closes first whichever is pressed. Copy puts the pad's
 * digits on the clipboard, paste replaces the digits with clipboard text, and edit opens a dialog
 * whose OK goes to EditConfirmListener.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.unicom.yunque.R;

final class EditMenuClickListener implements android.view.View.OnClickListener {

	final Dialer dialer;

	EditMenuClickListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View v) {// 弹出框按钮的响应
		dialer.popupWindow.dismiss();

		if (v == dialer.copyButton) {
			ClipboardManager cm = (ClipboardManager) dialer
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(dialer.dialPad.getDigits());
		} else if (v == dialer.pasteButton) {
			ClipboardManager cm = (ClipboardManager) dialer
					.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = cm.getText();
			// Null when the clipboard holds no text; the pad is then left unchanged.
			if (text != null) {
				dialer.dialPad.setDigits(text.toString());
			}
		} else if (v == dialer.editButton) {
			AlertDialog.Builder editBuilder = new AlertDialog.Builder(dialer);
			editBuilder.setTitle("编辑号码");
			final EditText editEx = new EditText(dialer);
			editEx.setText(dialer.dialPad.getDigits());
			// Phone input type, prefilled with the current digits; Cancel has no listener, so it
			// only closes the dialog.
			editEx.setInputType(InputType.TYPE_CLASS_PHONE);
			editBuilder.setView(editEx);
			editEx.performClick();

			editBuilder.setPositiveButton(R.string.OkButton,
					new EditConfirmListener(dialer, editEx));
			editBuilder.setNegativeButton(R.string.CancelButton, null);
			editBuilder.create().show();
		}
	}
}
