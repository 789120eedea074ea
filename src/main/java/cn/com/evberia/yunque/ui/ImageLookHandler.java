/*
 * Message 1 copies imageLook.loadState into the progress bar. Message 2 hides the bar and shows
 * imageLook.bitmap, so the bitmap must be set before message 2 is sent.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ImageLookHandler extends Handler {
	ImageLookHandler(ImageLook imageLook) {
		super();
		this.imageLook = imageLook;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			imageLook.progressBar.setProgress(imageLook.loadState);
		} else if (msg.what == 2) {
			imageLook.progressBar.setVisibility(View.INVISIBLE);
			imageLook.imageView.setImageBitmap(imageLook.bitmap);
		}
		super.handleMessage(msg);
	}

	final ImageLook imageLook;
}
