/*
 * Fetches the user's custom group list over HTTP while a progress dialog is shown. onPreExecute
 * shows the dialog. doInBackground posts the key, userid and action=list fields and returns the
 * reply text. onPostExecute hides the dialog, parses an acceptable reply into the static
 * GroupSettingDrag.groupList, and refreshes the activity's list.
 */
package cn.com.evberia.yunque.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.evberia.yunque.service.GroupListParser;
import cn.com.evberia.yunque.utils.HttpUtil;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

final class GroupListFetchTask extends AsyncTask<Object, Void, Object> {
	GroupListFetchTask(GroupSettingDrag groupSettingDrag) {
		super();
		this.groupSettingDrag = groupSettingDrag;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map<String, String> param2 = new HashMap<String, String>();
		param2.put("key", groupSettingDrag.userName);
		param2.put("userid", groupSettingDrag.accountId);
		param2.put("action", "list");
		final String postResult = HttpUtil.postFormText(
				"http://www.groupapi.example/bqv2/custom_group.php", param2);
		return postResult;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String sResult = (String) result;
		super.onPostExecute(sResult);
		groupSettingDrag.progressDialog.dismiss();
		// An empty or null reply, or keyerr, leaves groupList unchanged; the result is logged in
		// every case.
		if (!TextUtils.isEmpty(sResult) && !"keyerr".equals(sResult)) {
			GroupSettingDrag.groupList = new GroupListParser().parse(sResult);
			groupSettingDrag.refreshGroupList();
		}
		System.out.println(GroupSettingDrag.TAG + " FetchGroupTask onPostExecute result:"
				+ sResult);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		groupSettingDrag.progressDialog.setTitle(R.string.title_tip);
		groupSettingDrag.progressDialog
				.setMessage(groupSettingDrag.getString(R.string.Loading));
		groupSettingDrag.progressDialog.show();
	}

	final GroupSettingDrag groupSettingDrag;

}
