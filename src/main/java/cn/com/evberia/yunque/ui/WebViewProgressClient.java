/*
 * Mirrors page loading on the WebViewActivity screen. Progress below 100 shows and updates a
 * progress bar; reaching 100 fills the bar, plays the progress-bar animation and hides it. Each
 * received page title is copied to the screen's title view.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.unicom.yunque.R;

final class WebViewProgressClient
extends WebChromeClient {
private ProgressBar progressBar;
private Animation animation;

@Override
public final void onProgressChanged(WebView webview, int i) {
    // The bar is looked up again on every progress event instead of being kept from construction.
    progressBar = (ProgressBar)activity.findViewById(R.id.webview_progress);
    progressBar.setMax(100);
    if (i < 100) {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(i);
    } else {
        progressBar.setProgress(100);
        animation = AnimationUtils.loadAnimation(activity, R.anim.webview_progressbar_animation);
        progressBar.startAnimation(animation);
        progressBar.setVisibility(View.GONE);
    }
    super.onProgressChanged(webview, i);
}

@Override
public final void onReceivedTitle(WebView webview, String s) {
    activity.titleView.setText(s);
    super.onReceivedTitle(webview, s);
}

final WebViewActivity activity;

WebViewProgressClient(final WebViewActivity activity) {
    this.activity = activity;
}
}
