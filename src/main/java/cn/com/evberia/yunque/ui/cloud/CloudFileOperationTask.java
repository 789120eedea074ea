/*
 * Shows a progress dialog while an HTTP POST for a file operation runs, then turns the server's
 * text reply into a toast on the disk root screen. The operation string given at construction
 * decides how the reply is read: addfavorites, del or shareto, each recognising ok and error, and
 * keyerr for the latter two. On success the favourite and share operations also flag every entry
 * in diskRoot.selectedFiles.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.Toast;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.dialog.MyProgressDialog;
import cn.com.evberia.yunque.utils.HttpPostTask;

import java.util.ArrayList;

 final class CloudFileOperationTask extends HttpPostTask {
	public CloudFileOperationTask(CloudDiskRoot diskRoot, String operation) {
		this.diskRoot = diskRoot;
		this.operation = operation;
	}
	
	/**
	 * Any other operation value, or a reply outside the listed words, only dismisses the dialog
	 * and shows no toast.
	 */
	private String operation;
	
	final CloudDiskRoot diskRoot;
	
	private MyProgressDialog progressDialog;
	
	/* (non-Javadoc)
	 * @see cn.com.evberia.yunque.utils.HttpPostTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		progressDialog = new MyProgressDialog(this.diskRoot);
		progressDialog.show();
		progressDialog.setMessage(this.diskRoot.getString(R.string.Loading));
	}

	/* (non-Javadoc)
	 * @see cn.com.evberia.yunque.utils.HttpPostTask#onResult(java.lang.String)
	 */
	@Override
	protected final void onResult(String result) {
		this.progressDialog.dismiss();
		if("addfavorites".equals(this.operation)){
			if("ok".equals(result)){
				// selectedFiles is cast to a list of Download, so it must hold Download objects
				// when a favourite succeeds; the entries are marked cached in place.
				for(Download file:(ArrayList<Download>) this.diskRoot.selectedFiles){
					file.setCached(true);
				}
				Toast.makeText(this.diskRoot, "收藏成功", Toast.LENGTH_SHORT).show();
			}else if("error".equals(result)){
				Toast.makeText(this.diskRoot, "收藏失败", Toast.LENGTH_SHORT).show();
			}
		}else if("del".equals(this.operation)){
			// A successful delete only reports the move to the recycle bin; selectedFiles is left
			// untouched.
			if("ok".equals(result)){
				Toast.makeText(this.diskRoot, "文件已经移到回收站", Toast.LENGTH_SHORT).show();
			}else if("keyerr".equals(result)){
				Toast.makeText(this.diskRoot, "文通讯密钥错误", Toast.LENGTH_SHORT).show();
			}else if("error".equals(result)){
				Toast.makeText(this.diskRoot, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}else if("shareto".equals(this.operation)){
			if("ok".equals(result)){
				for(Download file:(ArrayList<Download>) this.diskRoot.selectedFiles){
					file.setActive(true);
				}
				Toast.makeText(this.diskRoot, "分享成功", Toast.LENGTH_SHORT).show();
			}else if("keyerr".equals(result)){
				Toast.makeText(this.diskRoot, "文通讯密钥错误", Toast.LENGTH_SHORT).show();
			}else if("error".equals(result)){
				Toast.makeText(this.diskRoot, "分享失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
