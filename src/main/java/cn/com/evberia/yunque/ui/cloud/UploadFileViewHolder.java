/*
 * Caches one row's icon, name, size and time views so both upload adapters can reuse them on
 * recycled rows.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.ImageView;
import android.widget.TextView;

final class UploadFileViewHolder {
    	final CloudDiskUploadFileList owner;
    
    	UploadFileViewHolder(CloudDiskUploadFileList cloudDiskUploadFileList) {
    		owner = cloudDiskUploadFileList;
		}

		ImageView icon;
        TextView name;
    
        TextView time;
    
        TextView size;
    }
