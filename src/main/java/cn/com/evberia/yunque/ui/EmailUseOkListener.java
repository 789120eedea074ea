/*
 * Only cancels the email-in-use notice shown by EmailBindTask; the task field is stored but never
 * read.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

//邮箱使用提示框“确定”按钮监听事件类
final class EmailUseOkListener implements DialogInterface.OnClickListener {
	EmailUseOkListener(EmailBindTask emailBindTask) {
		this.task = emailBindTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		dialog.cancel();
	}

	final EmailBindTask task;
}
