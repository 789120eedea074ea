/*
 * Drives the file detail activity's views from WebView page events. When a page finishes loading,
 * the detail view and toolbar appear and the loading view hides. Link navigation is loaded into
 * the same WebView, and the other callbacks keep the default behaviour.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebDiskViewClient extends WebViewClient {
	final CloudDiskWebViewActivity webActivity;

	WebDiskViewClient(CloudDiskWebViewActivity cloudDiskWebViewActivity) {
        this.webActivity = cloudDiskWebViewActivity;
	}


    @Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
        this.webActivity.fileDetailView.setVisibility(View.VISIBLE);
        this.webActivity.loadingView.setVisibility(View.GONE);
        this.webActivity.toolbar.setVisibility(View.VISIBLE);
	}


	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}


	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The URL is loaded into this WebView before the default result is returned.
		view.loadUrl(url);
		return super.shouldOverrideUrlLoading(view, url);
	}
}
