/*
 * Keeps a grid cell's label view so a reused cell skips findViewById.
 */
package cn.com.evberia.yunque.ui;

import android.widget.TextView;

final class CloudGridHolder{
	TextView label = null;

	CloudGridHolder(CloudGridAdapter adapter) {
		this.adapter = adapter;
	}

	final CloudGridAdapter adapter;
}
