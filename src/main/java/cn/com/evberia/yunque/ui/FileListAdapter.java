/*
 * Adapts the activity's fileItems list for display, one row per scanned file. Each row shows the
 * modified time, the name and an icon chosen by extension. Views are recycled through a
 * FileViewHolder stored in each row's tag.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yunque.R;

/**
 * 用来动态加载列表文件
 * 
 */
final class FileListAdapter extends BaseAdapter {

	/**
	 * 构造方法
	 */
	public FileListAdapter(final BeeCloudLocalFile lv, Context c) {
		this.activity = lv;
		context = c;
	}

	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// Count and rows come straight from activity.fileItems. Any change to that list needs
		// notifyDataSetChanged before the next layout.
		return this.activity.fileItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.fileItems.get(position);
	}

	@Override
	public final long getItemId(int id) {
		// The row id is just the position.
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			// A holder is made only when a new row is inflated. Recycled rows get theirs back from
			// the tag.
			holder = new FileViewHolder(this.activity);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.beecloud_listitem, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.beecloudlist_time);
			holder.sizeView = (TextView) convertView.findViewById(R.id.beecloudlist_size);
			holder.nameView = (TextView) convertView.findViewById(R.id.beecloudlist_filename);
			holder.iconView = (ImageView) convertView.findViewById(R.id.beecloudlist_photo);
			convertView.setTag(holder);
		}
		// 否则将根据原有的convertView来重新设定
		else {
			holder = (FileViewHolder) convertView.getTag();
		}

		// Read on every call, so a recycled row always shows the entry at its current position.
		FileEntry entry = this.activity.fileItems.get(position);
		// 修改日期
		holder.timeView.setText(entry.modifiedTime);
		// 文件名
		holder.nameView.setText(entry.name);
		// 为每个文件设定一个对应的图标
		Drawable d;
		// The extension picks the icon: "mp3" gives the audio icon, while "pdf" or any unlisted
		// extension gives the unknown icon.
		if (entry.extension.equals("txt"))
			d = this.activity.getResources().getDrawable(R.drawable.document_icon);
		else if (entry.extension.equals("mp3"))
			d = this.activity.getResources().getDrawable(R.drawable.audio_icon);
		else if (entry.extension.equals("mp4"))
			d = this.activity.getResources().getDrawable(R.drawable.video_icon);
		else if (entry.extension.equals("jpg"))
			d = this.activity.getResources().getDrawable(R.drawable.image_icon);
		else if (entry.extension.equals("apk"))
			d = this.activity.getResources().getDrawable(R.drawable.apk_icon);
		else
			d = this.activity.getResources().getDrawable(R.drawable.unknown_icon);

		holder.iconView.setImageDrawable(d);

		return convertView;
	}

	Context context;
	private final BeeCloudLocalFile activity;
}
