/*
 * Main-thread handler that receives the outcome of loading local files for BeeCloudLocalFile. It
 * always hides the loading spinner first. It then shows a failure toast, binds a new
 * FileListAdapter to the list, or reports that there are no files and closes the screen.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 加载文件列表Handler */
final class LocalFileHandler extends Handler {

	final BeeCloudLocalFile activity;

	LocalFileHandler(BeeCloudLocalFile activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.loadingLayout.setVisibility(View.GONE);// 转圈消失
		// The what codes are 0 for a failed read, 1 for loaded files and 2 for none found; any
		// other code only hides the spinner.
		switch (msg.what) {
		case 0:
			activity.showToast("读取本地文件失败");
			break;
		case 1:
			activity.fileList.setVisibility(View.VISIBLE);
			activity.fileAdapter = new FileListAdapter(activity, activity);
			activity.fileList.setAdapter(activity.fileAdapter);
			break;
		case 2:
			activity.showToast("暂无本地文件");
			activity.finish();
			break;
		default:
			break;
		}
	}
}
