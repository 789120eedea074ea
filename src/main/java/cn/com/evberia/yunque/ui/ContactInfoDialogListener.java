package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.yunque.R;

/**
 * Tapping a detail row opens a dialog titled with the row's title. Both buttons act on the
 * subtitle text.
 */
final class ContactInfoDialogListener implements br.com.dina.ui.widget.d {
	final CompanyContactDetail detail;

	private ContactInfoDialogListener(final CompanyContactDetail paramContactDetail) {
		this.detail = paramContactDetail;
	}

	ContactInfoDialogListener(final CompanyContactDetail paramContactDetail, byte paramByte) {
		this(paramContactDetail);
	}

	  public final void a(View paramView) {
			String str1= ((TextView) paramView.findViewById(R.id.title)).getText().toString();
			String str2 = ((TextView) paramView.findViewById(R.id.subtitle))
					.getText().toString();
			// The positive button sends email and the negative copies to the clipboard.
			new AlertDialog.Builder(this.detail).setTitle(str1)
					.setMessage(str2)
					.setPositiveButton(R.string.sendEmailButton, new SendEmailListener(this.detail, str2))
					.setNegativeButton(R.string.copyButton,
							new  CopyToClipboardListener(this, str2)).create().show();
		}
	}
