/*
 * For a tapped detail row, shows a dialog titled with the row's title and holding its subtitle
 * text. The dialog offers to send an email to that text or to copy it to the clipboard.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.unicom.yunque.R;

final class ContactInfoDialogListener implements br.com.dina.ui.widget.d {
	final CompanyContactDetail detail;

	private ContactInfoDialogListener(final CompanyContactDetail contactDetail) {
		this.detail = contactDetail;
	}

	ContactInfoDialogListener(final CompanyContactDetail contactDetail, byte unused) {
		this(contactDetail);
	}

	  public final void a(View rowView) {
			String titleText= ((TextView) rowView.findViewById(R.id.title)).getText().toString();
			String subtitleText = ((TextView) rowView.findViewById(R.id.subtitle))
					.getText().toString();
			// The subtitle string is captured once and handed to both button listeners, so both
			// act on the value shown when the dialog opened.
			new AlertDialog.Builder(this.detail).setTitle(titleText)
					.setMessage(subtitleText)
					.setPositiveButton(R.string.sendEmailButton, new SendEmailListener(this.detail, subtitleText))
					.setNegativeButton(R.string.copyButton,
							new  CopyToClipboardListener(this, subtitleText)).create().show();
		}
	}
