/*
 * Posts the BFH registration and handles the reply with the same progress-dialog pattern as
 * BfhInfoTask. A numeric reply is saved as "bf_num" and opens BFHMainActivity, while the reply
 * "keyerr" shows a toast.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.bfh.BFHMainActivity;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

final class BfhRegisterTask extends HttpPostTask {
	private ProgressDialog progressDialog;
	final AppStorePageAdapter owner;

	private BfhRegisterTask(AppStorePageAdapter owner) {
		super();
		this.owner = owner;
	}

	BfhRegisterTask(AppStorePageAdapter owner, byte ignored) {
		this(owner);
	}

	protected final void onResult(String result) {
		this.progressDialog.dismiss();
		// A numeric result is taken as the BFH number; commit stores it synchronously before the
		// activity starts.
		if (StringUtils.isNumeric(result)) {
			YunQueApplication.userPreferences.edit()
					.putString("bf_num", result).commit();
			Intent intent = new Intent(this.owner.context, BFHMainActivity.class);
			this.owner.context.startActivity(intent);
		} else {
			if ("err".equals(result)) {
				// 错误
			} else if ("keyerr".equals(result)) {
				// 密钥错误
				Toast.makeText(this.owner.context, "通讯密钥错误，请重试！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.owner.context);
		this.progressDialog.setMessage(this.owner.context
				.getString(R.string.Loading));
		this.progressDialog.show();
	}
}
