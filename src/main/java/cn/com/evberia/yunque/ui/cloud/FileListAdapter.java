/*
 * Binds a file browser list for CloudDiskFilePicker from two parallel lists, display names and
 * full paths, where index i of each describes the same row. Rows are recycled through an
 * ItemViewHolder kept in the view tag. Each bind asks the picker for the icon, size and
 * last-modified text. Two reserved names are drawn as navigation entries instead of files.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public final class FileListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Parallel to filePaths. getCount and getItem read only this list, so filePaths must be at
	 * least as long.
	 */
	private ArrayList fileNames = null;
	private ArrayList filePaths = null;
	final CloudDiskFilePicker picker;
	
	public FileListAdapter(CloudDiskFilePicker picker, Context context, ArrayList fns, ArrayList fps) {
		this.picker = picker;
		fileNames = fns;
		filePaths = fps;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return fileNames.size();
	}

	@Override
	public final Object getItem(int position) {
		return fileNames.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;
		// A row is inflated only when there is no view to recycle; otherwise the holder from its
		// tag is reused, so every field set below must be set again for each position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cloud_disk_file_list_item, null);
			holder = new ItemViewHolder(this);
			holder.thumb = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.file_name);
			holder.infoText = (TextView) convertView.findViewById(R.id.file_size);
			holder.dateText = (TextView) convertView.findViewById(R.id.file_upload_time);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		File f = new File(filePaths.get(position).toString());
		String name = (String) fileNames.get(position);
		
		// The reserved name "@1" is drawn as a root folder "/" and "@2" as a parent folder "..",
		// both with the size hidden; their paths are not checked on disk.
		if (name.equals("@1")) {
			holder.nameText.setText("/");
			holder.infoText.setVisibility(View.INVISIBLE);
			holder.thumb.setImageResource(R.drawable.cloud_disk_folder);
		}
		else if (name.equals("@2")) {
			holder.nameText.setText("..");
			holder.infoText.setVisibility(View.INVISIBLE);
			holder.thumb.setImageResource(R.drawable.cloud_disk_folder);
		}
		else {

			holder.nameText.setText(name);
			
			if (f.isDirectory()) {
				// 文件夹
				holder.thumb.setImageResource(R.drawable.cloud_disk_folder);
				holder.infoText.setVisibility(View.INVISIBLE);
			} else if (f.isFile()) {
				holder.thumb.setImageResource(picker.getFileIcon((String) fileNames.get(position)));
				holder.infoText.setVisibility(View.VISIBLE);
				holder.infoText.setText(FileUtils.formatSize(picker.getFileSize((String) filePaths.get(position))));
			} else {
				System.out.println(f.getName());
			}
			
		}

		// Set for every row, the two navigation entries included, from the picker's static
		// formatter applied to the path.
		holder.dateText.setText(CloudDiskFilePicker.getLastModifiedTime((String) filePaths.get(position)));
		
		return convertView;
	}

}
