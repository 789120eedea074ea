/*
 * Handles the end of the file list download on the UI thread. It parses the stream and either
 * shows a toast for an empty result or builds a new BeeCloudFileAdapter on the list view. A null
 * stream or any exception gives a "read failed" toast.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class WebFileHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
           try {
        	 //线程运行完毕后执行到以下代码
		if (activity.xmlStream != null) {
			activity.parseFileList(activity.xmlStream);
			if (activity.fileList.size() == 0) {// 获取的列表长度为0
				//对话框消失
				activity.loadingLayout.setVisibility(View.GONE);
				// An empty result gets a different message for the user's own root than for a
				// shared listing.
				if (activity.mobile.equals(activity.accountId))// 如果是查询本人根目录
				{
					Toast.makeText(activity, "您的云存储上无记录", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "暂无共享文件", Toast.LENGTH_SHORT).show();
				}
			} else {
				activity.prepareListView();
				activity.loadingLayout.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				// A fresh adapter is made on each load over the newly parsed fileList.
				activity.webAdapter = new BeeCloudFileAdapter(activity, activity,
						activity.fileList, (byte)0);
				activity.listView.setAdapter(activity.webAdapter);
				activity.webAdapter.notifyDataSetChanged();
			}
		} else {
			activity.loadingLayout.setVisibility(View.GONE);
			Toast.makeText(activity, "读取失败,请稍后重试", Toast.LENGTH_SHORT).show();
		}
        } catch (Exception e) {
        	activity.loadingLayout.setVisibility(View.GONE);
			Toast.makeText(activity, "读取失败,请稍后重试", Toast.LENGTH_SHORT).show();
        	e.printStackTrace();
		}
        }
        // Other message codes reach only the superclass.
        super.handleMessage(msg);
    }
    
    WebFileHandler(final BeeCloudWebFile arg) {
        activity = arg;
    }
    
    private final BeeCloudWebFile activity;
}
