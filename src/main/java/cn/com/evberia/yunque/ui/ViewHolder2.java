/*
 * Holds a group row's views so GroupAdapter2 can rebind recycled rows without calling findViewById
 * again.
 */
package cn.com.evberia.yunque.ui;

import android.widget.ImageView;
import android.widget.TextView;

//列表项视图持有者
final class ViewHolder2 {
	ImageView deleteIcon;
	ImageView barIcon;
	TextView nameView;
	TextView countView;
}
