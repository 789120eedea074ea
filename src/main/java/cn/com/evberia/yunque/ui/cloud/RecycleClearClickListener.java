package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.QuerySigner;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认清空回收站
 */
final class RecycleClearClickListener implements DialogInterface.OnClickListener {

	final CloudDiskRecycleFileList activity;

	RecycleClearClickListener(CloudDiskRecycleFileList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Map params = new HashMap();
		params.put("url", "http://www.filehub.example/bqv2/removefile.php");
		HashMap postDataParams = new HashMap<String, String>();
		postDataParams.put("userid", YunQueApplication.userPreferences.getString("account_id", ""));
		postDataParams.put("action", "clearremove");
		postDataParams.put("key", QuerySigner.getInstance(activity).buildAuthQuery());
		params.put("value", postDataParams);
		new ListResultTask(activity, "clearremove").execute(params);
	}
}
