/*
 * Deletes a group on the server for GroupSettingDrag without blocking the UI thread. onPreExecute
 * shows the progress dialog, and doInBackground posts the key, account id, group id and action
 * "del". onPostExecute dismisses the dialog and removes the name from sortAdapter only when the
 * reply is exactly "ok". "keyerr", "delerror" and any other reply show toasts and leave the list
 * as it is.
 */
package cn.com.evberia.yunque.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

import cn.com.evberia.yunque.utils.HttpUtil;

//删除组，对话框
final class DeleteGroupTask extends AsyncTask<Object, Void, Object> {
	DeleteGroupTask(GroupSettingDrag setting) {
		this.activity = setting;
	}

	private final GroupSettingDrag activity;
	/**
	 * Filled in doInBackground and read by onPostExecute to remove the row.
	 */
	String groupName, groupId;

	@Override
	protected final Object doInBackground(Object... args) {
		// Expects execute(new String[]{name, id}); an array with fewer than two elements throws
		// ArrayIndexOutOfBoundsException on the background thread.
		String[] params = (String[]) args;
		groupName = params[0];
		groupId = params[1];

		Map<String, String> map = new HashMap<String, String>();
		map.put("key", activity.userName);
		map.put("userid", activity.accountId);
		map.put("gid", groupId);
		map.put("action", "del");

		return HttpUtil.postFormText("http://www.groupservice.example/bqv2/custom_group.php", map);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String jsonString = (String) result;
		super.onPostExecute(jsonString);
		activity.progressDialog.dismiss();
		// Calling "ok".equals means a null reply falls through to the time-out toast instead of
		// throwing.
		if ("ok".equals(jsonString)) {
			activity.sortAdapter.remove(groupName);
			activity.sortAdapter.notifyDataSetChanged();
		} else if ("keyerr".equals(jsonString)) {
			Toast.makeText(activity, R.string.net_exception_key_err, Toast.LENGTH_LONG).show();
		} else if ("delerror".equals(jsonString)) {
			Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, R.string.net_exception_time_out, Toast.LENGTH_LONG).show();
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
