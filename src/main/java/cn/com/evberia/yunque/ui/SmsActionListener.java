/*
 * Starts an SMS to the contact shown in CompanyContactDetail. With several numbers in phoneNames,
 * the user picks one in a list dialog handled by SmsNumberChoiceListener. With exactly one, the
 * composer opens at once; otherwise a toast reports that no number was found.
 */
package cn.com.evberia.yunque.ui;

import android.widget.Toast;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.utils.UiHelper;

final class SmsActionListener implements br.com.dina.ui.widget.d {
	final CompanyContactDetail detail;

	 private SmsActionListener(final CompanyContactDetail contactDetail) {
			this.detail = contactDetail;
		}

	 SmsActionListener(final CompanyContactDetail contactDetail, byte unused) {
			this(contactDetail);
		}

	  public final void a(View rowView) {
			if ((this.detail.phoneNames != null) && (this.detail.phoneNames.length > 1)) {
				new AlertDialog.Builder(this.detail).setTitle(R.string.choose_phone)
						.setNegativeButton(R.string.CancelButton, null)
						.setItems(this.detail.phoneNames,
								new SmsNumberChoiceListener(this)).create().show();
				return;
			}
			if ((this.detail.phoneNames != null)
					&& (this.detail.phoneNames.length == 1)) {
				Intent smsIntent = new Intent("android.intent.action.SENDTO",
						Uri.parse("smsto:" + this.detail.phoneNames[0]));
				// The empty sms_body extra opens the composer with no preset text.
				smsIntent.putExtra("sms_body", "");
				this.detail.startActivity(smsIntent);
				return;
			}
			UiHelper.getInstance(this.detail);
			UiHelper.showToast("找不到手机号码！", Toast.LENGTH_SHORT);
		}
	}
