/*
 * Shows the ad panel's loading bar while the WebView page loads and hides it when progress reaches
 * 100; titles go to the default handler unchanged.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AppStoreChromeClient extends WebChromeClient {
    final AppStore appStore;

    AppStoreChromeClient(AppStore appStore) {
        this.appStore = appStore;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Any value below 100, including 0 at the start of a new load, shows the bar again.
        if (progress == 100) {
            appStore.adLoadingBar.setVisibility(View.GONE);
        } else {
        	appStore.adLoadingBar.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, progress);
    }
    @Override
	public final void onReceivedTitle(WebView view, String title) {
    	super.onReceivedTitle(view, title);
	}
}
