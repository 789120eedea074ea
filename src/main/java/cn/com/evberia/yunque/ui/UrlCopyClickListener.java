/*
 * Dialog click handler that puts a fixed web address on the clipboard, using the owning listener's
 * about context. It then shows a short toast and cancels the dialog.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

final class UrlCopyClickListener implements DialogInterface.OnClickListener {
	
	final WebsiteLongClickListener listener;

	UrlCopyClickListener(final WebsiteLongClickListener listener){
		super();
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ClipboardManager clipboard = (ClipboardManager) listener.about
				.getSystemService("clipboard");
		clipboard.setText("http://www.website.example");
		Toast.makeText(listener.about, "网址已复制", Toast.LENGTH_SHORT).show();
		dialog.cancel();
	}

}
