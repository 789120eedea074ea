package cn.com.evberia.yunque.ui.cloud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.utils.QuerySigner;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击回收站中的文件：还原(0)或彻底删除(1)
 */
final class RecycleItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

	final CloudDiskRecycleFileList activity;
	private Download file;

	RecycleItemClickListener(CloudDiskRecycleFileList activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		file = (Download) activity.recycleFiles.get(position);
		new AlertDialog.Builder(activity).setTitle(file.getPath())
				.setItems(new String[] { "还原", "彻底删除" }, this)
				.setNegativeButton(com.unicom.yunque.R.string.CancelButton, null).create().show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Map params = new HashMap();
		HashMap postDataParams = new HashMap<String, String>();
		postDataParams.put("userid", YunQueApplication.userPreferences.getString("account_id", ""));
		postDataParams.put("fid", String.valueOf(file.getId()));
		postDataParams.put("key", QuerySigner.getInstance(activity).buildAuthQuery());
		params.put("value", postDataParams);
		if (which == 0) {
			params.put("url", "http://www.filehub.example/bqv2/removefile.php");
			postDataParams.put("action", "restore");
			new RestoreFileTask(activity).execute(params);
		} else if (which == 1) {
			params.put("url", "http://www.filehub.example/bqv2/fileaction.php");
			postDataParams.put("action", "truedel");
			new DeleteFileTask(activity).execute(params);
		}
	}
}
