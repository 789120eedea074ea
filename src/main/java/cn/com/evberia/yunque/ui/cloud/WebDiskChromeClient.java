/*
 * Holds the detail activity but handles page progress only through the default WebChromeClient
 * behaviour, adding nothing of its own.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebDiskChromeClient extends WebChromeClient {
	final CloudDiskWebViewActivity webActivity;

	WebDiskChromeClient(CloudDiskWebViewActivity cloudDiskWebViewActivity) {
		this.webActivity = cloudDiskWebViewActivity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
