/*
 * Caches the four views of one file row; FileListAdapter keeps it in the row's tag.
 */
package cn.com.evberia.yunque.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class FileViewHolder {
	TextView timeView;
	TextView sizeView;
	TextView nameView;
	ImageView iconView;

	public FileViewHolder(final BeeCloudLocalFile arg) {
		activity = arg;
	}
	
	private final BeeCloudLocalFile activity;
}
