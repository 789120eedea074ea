/*
 * Long-pressing the website entry in About opens a cancelable dialog showing the site address,
 * with a copy button and a cancel button.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.view.View;

import com.unicom.yunque.R;

final class WebsiteLongClickListener implements android.view.View.OnLongClickListener {

    WebsiteLongClickListener(About about) {
        this.about = about;
    }

    public final boolean onLongClick(View view) {
        AlertDialog alertdialog = new AlertDialog.Builder(about).setTitle("\u5B98\u65B9\u7F51\u7ad9").setMessage("http://www.official-site.example").setPositiveButton(R.string.copyButton, new UrlCopyClickListener(this)).setNegativeButton(R.string.CancelButton, null).create();
        alertdialog.setCancelable(true);
        alertdialog.show();
        // Returning false leaves the long press unconsumed, so other handlers for the same touch
        // may still run.
        return false;
    }

    final About about;
}
