/*
 * Runs a post request and, once it answers, opens the service's main screen or shows an error.
 * onPreExecute raises a non-cancelable progress dialog over Contacts, and onResult dismisses it
 * before acting on the reply.
 */
package cn.com.evberia.yunque.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.bfh.BFHMainActivity;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

final class BfhActivationTask extends HttpPostTask {
	
	final Contacts contacts;
	private ProgressDialog progressDialog;
	
	private BfhActivationTask(Contacts contacts) {
		super();
		this.contacts = contacts;
	}

	/**
	 * The byte argument is never read; this constructor only passes contacts on.
	 */
	BfhActivationTask(Contacts contacts, byte ignored) {
		this(contacts);
	}

	protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.contacts);
        this.progressDialog.setMessage(this.contacts.getString(R.string.Loading));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
	}

	@Override
	protected final void onResult(String result) {
        this.progressDialog.dismiss();
        // A reply that is numeric after trimming is the service number: it is saved under bf_num
        // and the main screen opens. "keyerr" gets a key-error toast, and every other reply, "err"
        // included, gets the same generic failure toast.
        if ( StringUtils.isNumeric(result.trim())) {
            YunQueApplication.userPreferences.edit().putString("bf_num", result).commit();
            Intent intent = new Intent(this.contacts, BFHMainActivity.class);
            contacts.startActivity(intent);
        } else if (!"err".equals(result)){
        	if ("keyerr".equals(result)) {
                Toast.makeText(contacts, "通讯密钥错误，请重试！", Toast.LENGTH_LONG).show();
        	} else {
        		Toast.makeText(contacts, "开通错误，请重试！", Toast.LENGTH_LONG).show();
        	}
        } else {
            Toast.makeText(contacts, "开通错误，请重试！", Toast.LENGTH_LONG).show();
        }
	}

}
