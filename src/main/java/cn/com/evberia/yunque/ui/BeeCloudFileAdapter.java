/*
 * Binds ArticleInfo entries from a shared list to rows of the cloud file list in BeeCloudWebFile.
 * getView reuses a recycled row by reading the FileItemViewHolder stored in its tag, and inflates
 * a new row only when none is passed in. It then copies fields into the row: content as the time
 * line, description plus "KB" as the size, title as the name, and the author when
 * BeeCloudWebFile.isOwnFiles is false. The subtitle picks the type icon.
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

import cn.com.evberia.yunque.model.ArticleInfo;

import java.util.List;

final class BeeCloudFileAdapter extends BaseAdapter {

	private BeeCloudFileAdapter(BeeCloudWebFile filebrowser, Context context,
			List list) {
		super();
		activity = filebrowser;
		inflater = LayoutInflater.from(context);
		files = list;
	}

	/**
	 * The byte argument is ignored; this only forwards to the private constructor.
	 */
	BeeCloudFileAdapter(BeeCloudWebFile filebrowser, Context context,
			List list, byte b) {
		this(filebrowser, context, list);
	}

	public final int getCount() {
		return files.size();
	}

	public final Object getItem(int i) {
		return files.get(i);
	}

	/**
	 * The row position doubles as the id, so ids change whenever the list order changes.
	 */
	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		FileItemViewHolder holder;
		// A null view means no row can be recycled, so the child views are looked up once and
		// cached in the holder set as the tag.
		if (view == null) {
			holder = new FileItemViewHolder(this);
			view = inflater.inflate(
					com.unicom.yunque.R.layout.beecloud_listitem, null);
			holder.timeText = (TextView) view
					.findViewById(com.unicom.yunque.R.id.beecloudlist_time);
			holder.sizeText = (TextView) view
					.findViewById(com.unicom.yunque.R.id.beecloudlist_size);
			holder.fileNameText = (TextView) view
					.findViewById(com.unicom.yunque.R.id.beecloudlist_filename);
			holder.fromUserText = (TextView) view
					.findViewById(com.unicom.yunque.R.id.beecloudlist_fromuser);
			holder.photoView = (ImageView) view
					.findViewById(com.unicom.yunque.R.id.beecloudlist_photo);
			view.setTag(holder);
		} else {
			holder = (FileItemViewHolder) view.getTag();
		}

		ArticleInfo articleInfo = (ArticleInfo) files.get(i);

		holder.timeText.setText(articleInfo.getContent());
		// 设置文件大小
		holder.sizeText.setText((new StringBuilder(articleInfo.getDescription()
				+ "")).append("KB").toString());

		// The sharer line is only made visible and filled here; when isOwnFiles is true this
		// method leaves its visibility as the layout or an earlier binding set it.
		if (BeeCloudWebFile.isOwnFiles == false) {
			holder.fromUserText.setVisibility(View.VISIBLE);
			holder.fromUserText
					.setText("分享人:" + articleInfo.getAuthor());
		}

		holder.fileNameText.setText(articleInfo.getTitle());

		// 按文件类型设置图标
		Drawable drawable = null;
		String type = articleInfo.getSubtitle();
		// Matching is exact and case-sensitive, so "PDF" or "Mp3" falls through to the unknown
		// icon.
		if (type.equals("pdf") || type.equals("txt")) {
			drawable = activity.getResources().getDrawable(
					com.unicom.yunque.R.drawable.document_icon);
		} else if (type.equals("mp3")) {
			drawable = activity.getResources().getDrawable(
					com.unicom.yunque.R.drawable.audio_icon);
		} else if (type.equals("mpg") || type.equals("mp4") || type.equals("3gp")) {
			drawable = activity.getResources().getDrawable(
					com.unicom.yunque.R.drawable.video_icon);
		} else if (type.equals("jpg") || type.equals("png") || type.equals("jpeg")) {
			drawable = activity.getResources().getDrawable(
					com.unicom.yunque.R.drawable.image_icon);
		} else if (type.equals("apk")) {
			drawable = activity.getResources().getDrawable(
					com.unicom.yunque.R.drawable.apk_icon);
		} else {
			drawable = activity.getResources().getDrawable(
					com.unicom.yunque.R.drawable.unknown_icon);
		}

		holder.photoView.setImageDrawable(drawable);
		return view;
	}

	private List files;
	final BeeCloudWebFile activity;
	private LayoutInflater inflater;
}
