/*
 * Closes the BeeCloudImageLook activity by calling finish() whenever the view it is attached to is
 * clicked.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
	FinishClickListener2(BeeCloudImageLook beeCloudImageLook) {
		activity = beeCloudImageLook;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	final BeeCloudImageLook activity;
}
