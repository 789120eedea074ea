/*
 * Cancels the photo-source dialog when its negative button is pressed, and keeps a reference to
 * the add-file listener that built that dialog.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;

/**
 * 选择来源的点击取消按钮时调用的监听类
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	
	final CloudDiskAddClickListener parentListener;

	CancelClickListener(final CloudDiskAddClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
