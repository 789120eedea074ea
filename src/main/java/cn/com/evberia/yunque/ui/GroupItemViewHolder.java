/*
 * Holds one group row's delete icon, bar image, name text and count badge.
 */
package cn.com.evberia.yunque.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

final class GroupItemViewHolder {
	ImageView deleteIcon;
	ImageView groupBar;
	TextView nameView;
	BadgeView badge;
}
