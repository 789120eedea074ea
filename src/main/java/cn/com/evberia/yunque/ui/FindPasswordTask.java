/*
 * Posts a password-recovery request for FindPassWordByClue and shows the outcome. onPreExecute
 * raises a progress dialog. onResult dismisses it, picks email or mobile wording from
 * activity.type, and then reacts to the reply. On ok, a dialog confirms, and its button closes the
 * screen through FindPasswordDialogListener.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class FindPasswordTask extends HttpPostTask {
	
	final FindPassWordByClue activity;
	private ProgressDialog progressDialog;
	
	private FindPasswordTask(FindPassWordByClue activity) {
		super();
		this.activity = activity;
	}

	FindPasswordTask(FindPassWordByClue activity, byte ignored) {
		this(activity);
	}


	protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.activity.getString(R.string.Loading));
        this.progressDialog.show();
	}

	@Override
	protected final void onResult(String result) {
        this.progressDialog.dismiss();
        // Email wording is the default; any type other than "mobile" keeps it.
        String tips = this.activity.getString(R.string.findpassword_by_email_dialog_message);
        if ("mobile".equals(this.activity.type)) { 
        	tips = this.activity.getString(R.string.findpassword_by_mobile_dialog_message);
        }
        // A null reply, or one matching none of the strings below, only removes the progress
        // dialog.
        if (result != null) {
        	if ("ok".equals(result)) {
        		new AlertDialog.Builder(this.activity)
					.setTitle(R.string.findpassword_dialog_hint)
					.setMessage(tips)
					.setPositiveButton(
						this.activity.getResources().getString(R.string.OkButton),
						new FindPasswordDialogListener(this)
					)
					.create().show();
        	} else if ("email not bind".equals(result) || "mobile not bind".equals(result)){
    			// Either not-bind reply clears the clue field and focuses it so a new clue can be
    			// typed at once.
    			this.activity.clueEdit.setText("");
    			this.activity.clueEdit.requestFocus();
        		if ("email not bind".equals(result)) {
        			UiHelper.getInstance(this.activity);
        			UiHelper.showToast(R.string.http_authorization_fail_email_not_bind, Toast.LENGTH_LONG);
        		} else if ("mobile not bind".equals(result)){
        			UiHelper.getInstance(this.activity);
        			UiHelper.showToast(R.string.http_authorization_fail_mobile_not_bind, Toast.LENGTH_LONG);
        		}
        	} else if ("error".equals(result)){
        		Toast.makeText(this.activity, "找回密码失败，请稍后重试", Toast.LENGTH_LONG).show();
        	}
        	
        }
	}

}
