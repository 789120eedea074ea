/*
 * HttpPostTask for the BFH info request: onPreExecute shows a progress dialog and onResult
 * dismisses it, so onPreExecute must have run first. A numeric reply is stored as "bf_num" and
 * opens BFHMainActivity. Any other reply becomes the dialog message, with a button whose
 * BfhRegisterClickListener starts registration.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.bfh.BFHMainActivity;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

final class BfhInfoTask extends HttpPostTask {
	private ProgressDialog progressDialog;
	final AppStorePageAdapter owner;

	private BfhInfoTask(AppStorePageAdapter owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The byte argument is not used; this constructor only forwards to the private one.
	 */
	BfhInfoTask(AppStorePageAdapter owner, byte ignored) {
		this(owner);
	}

	protected final void onResult(String result) {
		this.progressDialog.dismiss();
		if (StringUtils.isNumeric(result)) {
			// commit writes the preference synchronously, before BFHMainActivity is started.
			YunQueApplication.userPreferences.edit()
					.putString("bf_num", result).commit();
			Intent intent = new Intent(this.owner.context, BFHMainActivity.class);
			this.owner.context.startActivity(intent);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.title_tip);
			builder.setMessage(result);
			builder.setPositiveButton("开通",
					new BfhRegisterClickListener(this.owner));
			builder.setNegativeButton(R.string.CancelButton, null);
			builder.create().show();
		}
	}

	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.owner.context);
		this.progressDialog.setMessage(this.owner.context
				.getString(R.string.Loading));
		this.progressDialog.show();
	}
}
