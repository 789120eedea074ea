/*
 * Caches the five child views of one file list row so BeeCloudFileAdapter can rebind a recycled
 * row without looking them up again.
 */
package cn.com.evberia.yunque.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class FileItemViewHolder {
	TextView timeText;
	TextView sizeText;
	TextView fileNameText;
	TextView fromUserText;
	ImageView photoView;
	final BeeCloudFileAdapter adapter;

	public FileItemViewHolder(BeeCloudFileAdapter filebrowseradapter) {
		adapter = filebrowseradapter;
	}
}
