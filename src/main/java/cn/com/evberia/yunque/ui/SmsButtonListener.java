/*
 * Starts an SMS to the contact shown in ContactDetailView. With several numbers it asks which one
 * to use, with one number it opens the composer at once, and with none or a null array it shows a
 * toast.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.utils.UiHelper;

final class SmsButtonListener implements br.com.dina.ui.widget.d {
	final ContactDetailView view;
	
	private SmsButtonListener(ContactDetailView contactDetailView){
		view = contactDetailView;
	}
	
	@Override
	public final void a(View v) {
		// For several numbers, a list dialog is shown whose rows map to phoneNumbers by index, and
		// PhoneChoiceListener handles the pick.
		if (view.phoneNumbers != null && view.phoneNumbers.length > 1) {
			new AlertDialog.Builder( view )
				.setTitle( R.string.choose_phone )
				.setNegativeButton( R.string.CancelButton, null )
                .setItems( view.phoneNumbers, new PhoneChoiceListener(this) )
                .create()
                .show();
        } else if (view.phoneNumbers != null && view.phoneNumbers.length == 1) {
            	Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + view.phoneNumbers[0] ));
            	intent.putExtra( "sms_body", "" );
                view.startActivity(intent);
        } else 
        	UiHelper.getInstance( view ).showToast("找不到手机号码！", Toast.LENGTH_SHORT);
	}

	/**
	 * The byte parameter is unused. It only opens the private constructor to code in the package.
	 */
	SmsButtonListener(ContactDetailView contactDetailView, byte byte0) {
		this(contactDetailView);
	}
}
