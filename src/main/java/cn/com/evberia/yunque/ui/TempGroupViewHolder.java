/*
 * Caches a row's name TextView so that recycled rows skip findViewById.
 */
package cn.com.evberia.yunque.ui;

import android.widget.TextView;

final class TempGroupViewHolder {
	TextView nameView;
}
