/*
 * Creates a group on the server for GroupSettingDrag without blocking the UI thread. onPreExecute
 * shows the activity's progress dialog. doInBackground posts a form with the user's key, account
 * id, the name and action "add". onPostExecute dismisses the dialog and reads the plain-text
 * reply: a reply made only of digits is taken as the new group id and appended to sortAdapter as
 * "id,name;", and error words or any other reply show toasts.
 */
package cn.com.evberia.yunque.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

import cn.com.evberia.yunque.utils.HttpUtil;

//创建组，对话框
final class CreateGroupTask2 extends AsyncTask<Object, Void, Object> {
	CreateGroupTask2(GroupSettingDrag setting) {
		this.activity = setting;
	}

	private final GroupSettingDrag activity;
	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the background
	 * work completes.
	 */
	String groupName;

	@Override
	protected final Object doInBackground(Object... args) {
		// The varargs array itself is cast, so execute must receive one String array with the name
		// first, as in new String[]{name}.
		String[] params = (String[]) args;
		groupName = params[0];

		Map<String, String> map = new HashMap<String, String>();
		map.put("key", activity.userName);
		map.put("userid", activity.accountId);
		map.put("gname", groupName);
		map.put("action", "add");

		return HttpUtil.postFormText("http://www.groupservice.example/bqv2/custom_group.php", map);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String jsonString = (String) result;
		super.onPostExecute(jsonString);
		activity.progressDialog.dismiss();
		// "keyerr" and "editerror" are the known error replies, and they are checked before the
		// digit test.
		if ("keyerr".equals(jsonString)) {
			Toast.makeText(activity, R.string.net_exception_key_err, Toast.LENGTH_LONG).show();
		} else if ("editerror".equals(jsonString)) {
			Toast.makeText(activity, R.string.creategroup_error, Toast.LENGTH_LONG).show();
		} else {
			System.out.println("CreateGroupTask result :" + jsonString + " len:" + (jsonString == null ? 0 : jsonString.length()));
			// Example: reply "15" for "Family" adds "15,Family;". A null or empty reply, or one
			// with other characters such as "15 ", falls through to the time-out toast.
			if (!TextUtils.isEmpty(jsonString) && TextUtils.isDigitsOnly(jsonString)) {
				String s = jsonString + "," + groupName + ";";
				activity.sortAdapter.add(s);
				activity.sortAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity, R.string.net_exception_time_out, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog.setTitle(R.string.title_tip);
		activity.progressDialog.setMessage(activity.getString(R.string.tools_more_upload_msg));
		activity.progressDialog.show();
	}
}
