/*
 * Relays download broadcasts to BeeCloudImageLook. Progress broadcasts add to downloadedBytes and
 * show a percentage. A completed download hides the loading layout and sends message 3 with the
 * file. A broadcast without download true sends message 2.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class DownloadReceiver2 extends BroadcastReceiver {
	private DownloadReceiver2(BeeCloudImageLook beeCloudImageLook) {
		super();
		this.beeCloudImageLook = beeCloudImageLook;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras.getBoolean("download")) {
			if (extras.getBoolean("completed")) {
				this.beeCloudImageLook.loadingLayout.setVisibility(View.GONE);
				this.beeCloudImageLook.handler.obtainMessage(3, 0, 0,
						extras.get("file")).sendToTarget();
			} else {
				// totalBytes is overwritten from size on every progress broadcast, while
				// downloadedBytes adds each progress value as an increment.
				this.beeCloudImageLook.totalBytes = extras.getInt("size");
				int progress = extras.getInt("progress");
				if (progress != 0) {
					this.beeCloudImageLook.downloadedBytes += progress;
					// The percentage uses integer arithmetic, multiplying before dividing so
					// truncation happens only once: 2500 of 10000 bytes gives 100*2500/10000 = 25.
					this.beeCloudImageLook.loadingAction.setText("已下载:"
							+ (100 * this.beeCloudImageLook.downloadedBytes / this.beeCloudImageLook.totalBytes)
							+ "%");
				} else {
					this.beeCloudImageLook.loadingAction.setText("开始读取:");
				}
			}
		} else {
			this.beeCloudImageLook.handler.obtainMessage(2).sendToTarget();
		}
	}

	DownloadReceiver2(BeeCloudImageLook beeCloudImageLookt, byte b) {
		this(beeCloudImageLookt);
	}

	final BeeCloudImageLook beeCloudImageLook;
}
