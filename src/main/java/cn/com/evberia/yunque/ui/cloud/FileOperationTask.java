/*
 * Posts one file action to the server and reacts to the plain-text reply on the file detail
 * activity. The action string fixed at construction chooses a branch in onResult. The reply, such
 * as "ok", "error" or "keyerr", then chooses the toast and any change to the activity's buttons or
 * cloudFile. onPreExecute creates the progress dialog that onResult dismisses, so onResult relies
 * on onPreExecute having run first.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.HttpPostTask;

import com.unicom.yunque.R;

final class FileOperationTask
extends HttpPostTask {
	/**
	 * Matched against fixed action names in onResult; an action matching none of them only
	 * dismisses the dialog.
	 */
	private String action;
	private ProgressDialog progressDialog;
	final CloudDiskWebViewActivity operationActivity;

	public FileOperationTask(CloudDiskWebViewActivity cloudDiskWebViewActivity, String action) {
		this.operationActivity = cloudDiskWebViewActivity;
		this.action = action;
    }

    @Override
    protected final void onPreExecute() {
    	this.progressDialog = new ProgressDialog(this.operationActivity);
    	this.progressDialog.setMessage(this.operationActivity.getString(R.string.Loading));
    	this.progressDialog.show();
    }


    @Override
    protected final void onResult(String v) {
    	this.progressDialog.dismiss();
        // On success, starring swaps the button pair so starButton shows and unstarButton hides,
        // in step with the starred flag set on cloudFile.
        if ("addfavorites".equals(this.action)) {
            if ("ok".equals(v)) {
            	this.operationActivity.starButton.setVisibility(View.VISIBLE);
            	this.operationActivity.unstarButton.setVisibility(View.GONE);
            	this.operationActivity.cloudFile.setStarred(true);
                Toast.makeText(this.operationActivity, "收藏成功", Toast.LENGTH_SHORT).show();
            } else if ("error".equals(v)) {
                Toast.makeText(this.operationActivity, "收藏失败", Toast.LENGTH_SHORT).show();
            }
        } else if ("delfavorites".equals(this.action)) {
            // An ok reply reverses the swap done for addfavorites; an error reply changes nothing
            // and shows no toast.
            if ("ok".equals(v)) {
            	this.operationActivity.starButton.setVisibility(View.GONE);
            	this.operationActivity.unstarButton.setVisibility(View.VISIBLE);
            	this.operationActivity.cloudFile.setStarred(false);
                Toast.makeText(this.operationActivity, "已经取消收藏", Toast.LENGTH_SHORT).show();
            } else if ("error".equals(v)) {
            }
        } else if ("del".equals(this.action)) {
            // A reply matching none of the listed codes shows no toast but still reaches the
            // finish call below.
            if ("ok".equals(v)) {
                Toast.makeText(this.operationActivity, "文件已经移到回收站", Toast.LENGTH_SHORT).show();
            } else if ("keyerr".equals(v)) {
                Toast.makeText(this.operationActivity, "文通讯密钥错误", Toast.LENGTH_SHORT).show();
            } else if ("error".equals(v)) {
                Toast.makeText(this.operationActivity, "删除失败", Toast.LENGTH_SHORT).show();
            }
            // The activity finishes after every reply to a delete, including error and unmatched
            // replies.
            this.operationActivity.finish();
        } else if ("truedel".equals(this.action)) {
            if ("ok".equals(v)) {
                Toast.makeText(this.operationActivity, "文件已删除", Toast.LENGTH_SHORT).show();
            } else if ("keyerr".equals(v)) {
                Toast.makeText(this.operationActivity, "文通讯密钥错误", Toast.LENGTH_SHORT).show();
            } else if ("error".equals(v)) {
                Toast.makeText(this.operationActivity, "删除失败", Toast.LENGTH_SHORT).show();
            }
            // As with del, the activity finishes whatever the reply was.
            this.operationActivity.finish();
        } else if ("tostore".equals(this.action)) {
            // Transfer replies only produce toasts; cloudFile and the buttons are left as they
            // were.
            if ("ok".equals(v)) {
                Toast.makeText(this.operationActivity, "转储成功", Toast.LENGTH_SHORT).show();
            } else if ("fileok".equals(v)) {
                Toast.makeText(this.operationActivity, "文件已存在", Toast.LENGTH_SHORT).show();
            } else if ("file err".equals(v)) {
                Toast.makeText(this.operationActivity, "文件不存在", Toast.LENGTH_SHORT).show();
            } else if ("error".equals(v)) {
                Toast.makeText(this.operationActivity, "转储失败", Toast.LENGTH_SHORT).show();
            }
        } else if ("shareto".equals(this.action)) {
            if ("ok".equals(v)) {
            	// Only an ok reply marks the file as shared; delshareall below clears the same
            	// flag.
            	this.operationActivity.cloudFile.setShared(true);
                Toast.makeText(this.operationActivity, "分享成功", Toast.LENGTH_SHORT).show();
            } else if ("keyerr".equals(v)) {
                Toast.makeText(this.operationActivity, "文通讯密钥错误", Toast.LENGTH_SHORT).show();
            } else if ("error".equals(v)) {
                Toast.makeText(this.operationActivity, "分享失败", Toast.LENGTH_SHORT).show();
            }
        } else if ("delshareall".equals(this.action)) {
            if ("ok".equals(v)) {
            	this.operationActivity.cloudFile.setShared(false);
                Toast.makeText(this.operationActivity, "取消分享成功", Toast.LENGTH_SHORT).show();
            } else if ("keyerr".equals(v)) {
                Toast.makeText(this.operationActivity, "文通讯密钥错误", Toast.LENGTH_SHORT).show();
            } else if ("error".equals(v)) {
                Toast.makeText(this.operationActivity, "取消分享失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
