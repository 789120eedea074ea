/*
 * Sends one cloud-disk action (favourite, delete or share) through HttpPostTask and reports the
 * server's reply as a toast. The action name given to the constructor selects how onResult reads
 * the reply. onResult dismisses the dialog created in onPreExecute, so onPreExecute must run
 * first.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.Toast;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.dialog.MyProgressDialog;
import cn.com.evberia.yunque.utils.HttpPostTask;

import com.unicom.yunque.R;

import java.util.ArrayList;

	/**
	 * 云盘的收藏、删除、分享
	 */
	final class  CloudFileActionTask extends HttpPostTask {
		final YunQueCloud cloud;
		public CloudFileActionTask(YunQueCloud c, String actionName) {
			cloud=c;
			action = actionName;
		}

		private String action;

		private MyProgressDialog dialog;

		/**
		 * Replies are matched exactly. An ok reply to addfavorites marks every selected Download
		 * as cached, an ok reply to shareto marks them active, and an ok reply to del only shows a
		 * toast. Any reply without a branch, including error on addfavorites, shows nothing.
		 */
		@Override
		protected final void onResult(String result) {
			dialog.dismiss();
			if ("addfavorites".equals(action)) {
				if ("ok".equals(result)) {
					for (Download v :(ArrayList<Download>)cloud.selectedItems) {
						v.setCached(true);
					}
					
					Toast.makeText(cloud, "收藏成功", Toast.LENGTH_SHORT).show();
				}
				else if ("error".equals(result)) {}
			}else if("del".equals(action)){
				if ("ok".equals(result)) {
					Toast.makeText(cloud, "文件已经移到回收站", Toast.LENGTH_SHORT).show();
				}
				else if ("keyerr".equals(result)) {
					Toast.makeText(cloud, "文通讯密钥错误", Toast.LENGTH_SHORT).show();
				}
				else if ("error".equals(result)) {
					Toast.makeText(cloud, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}else if ("shareto".equals(action)) {
				if ("ok".equals(result)) {
					for (Download v :(ArrayList<Download>) cloud.selectedItems) {
						v.setActive(true);
					}
					
					Toast.makeText(cloud, "分享成功", Toast.LENGTH_SHORT).show();
				}
				else if ("keyerr".equals(result)) {
					Toast.makeText(cloud, "文通讯密钥错误", Toast.LENGTH_SHORT).show();
				}
				else if ("error".equals(result)) {
					Toast.makeText(cloud, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected final void onPreExecute() {
			dialog = new MyProgressDialog(cloud);
			dialog.show();
			dialog.setMessage(cloud.getString(R.string.Loading));
		}



	}
