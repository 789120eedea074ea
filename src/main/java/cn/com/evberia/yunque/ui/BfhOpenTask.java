/*
 * Sends the same kind of post as the activation task, with a non-cancelable progress dialog over
 * Contacts while it runs. onResult dismisses the dialog and then reacts to the reply.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.bfh.BFHMainActivity;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

final class BfhOpenTask extends HttpPostTask {
	
	final Contacts contacts;
	private ProgressDialog progressDialog;
	
	private BfhOpenTask(Contacts contacts) {
		super();
		this.contacts = contacts;
	}

	/**
	 * The byte argument is unused; only contacts is kept.
	 */
	BfhOpenTask(Contacts contacts, byte ignored) {
		this(contacts);
	}

	protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.contacts);
        this.progressDialog.setMessage(this.contacts.getString(R.string.Loading));
        // With cancel turned off, the back key cannot hide the dialog, so only the dismiss in
        // onResult removes it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
	}

	@Override
	protected final void onResult(String result) {
        this.progressDialog.dismiss();
        // A numeric reply is the number, stored under bf_num before opening the main screen. Any
        // other reply is handed to showOpenServiceDialog.
        if ( StringUtils.isNumeric(result.trim())) {
            YunQueApplication.userPreferences.edit().putString("bf_num", result).commit();
            Intent intent = new Intent(this.contacts, BFHMainActivity.class);
            contacts.startActivity(intent);
        } else {
        	Contacts.showOpenServiceDialog(this.contacts, result);
        }
	}

}
