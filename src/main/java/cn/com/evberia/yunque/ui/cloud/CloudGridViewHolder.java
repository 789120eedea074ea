/*
 * Holds a grid cell's label and badge views so that recycled cells skip findViewById.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

final class  CloudGridViewHolder {
	 TextView label;
	 BadgeView badge;
	 final CloudGridAdapter adapter;
	 CloudGridViewHolder(CloudGridAdapter adp){
		 adapter=adp;
	 }
}
