/*
 * Caches one row's icon, name, size and time views so StarredFileAdapter can reuse them when a row
 * is recycled.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.ImageView;
import android.widget.TextView;

final class StarredFileViewHolder {
    	final StarredFileAdapter owner;
    
    	StarredFileViewHolder(StarredFileAdapter starredFileAdapter) {
			this.owner = starredFileAdapter;
		}

		ImageView icon;
        TextView name;
    
        TextView time;
    
        TextView size;
    }
