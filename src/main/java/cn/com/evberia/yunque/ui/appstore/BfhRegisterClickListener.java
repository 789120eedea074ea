/*
 * Starts BFH registration from the info dialog's button. It builds the same request map shape as
 * the info request, with the registration endpoint, the stored account id ("-1" when absent) and a
 * QuerySigner auth query, and runs it through BfhRegisterTask.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.content.DialogInterface;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.QuerySigner;

import java.util.HashMap;
import java.util.Map;

final class BfhRegisterClickListener implements
		DialogInterface.OnClickListener {
	final AppStorePageAdapter owner;

	BfhRegisterClickListener(AppStorePageAdapter owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Map parameter = new HashMap();
		parameter.put("url",
				"https://www.service.example/bf/bfh_reg.php");

		HashMap requestParameters = new HashMap();
		requestParameters.put("userid", YunQueApplication.userPreferences
				.getString("account_id", "-1"));
		requestParameters.put("key", QuerySigner.getInstance(
				owner.context).buildAuthQuery());
		parameter.put("value", requestParameters);
		new BfhRegisterTask(owner, (byte) 0)
				.execute(new Map[] { parameter });
	}
}
