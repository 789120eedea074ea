/*
 * Binds each starred-file entry to a recycled row of the shared file list layout. Row data comes
 * from fileList.starredItems by position, while the row count comes from the list given to the
 * constructor. StarredFileListCallback passes starredItems as that list, so the two stay aligned.
 * Each row gets an icon chosen from the entry's name, plus three text fields.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.utils.FileUtils;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class StarredFileAdapter extends ArrayAdapter {
    final CloudDiskStarredFileList fileList;

	public StarredFileAdapter(final CloudDiskStarredFileList list, final Context context, final ArrayList files) {
        // Rows never use the zero resource ids, because getView below inflates its own layout.
        super(context, 0, 0, files);
        this.fileList = list;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
    	StarredFileViewHolder holder = null;
        View v = convertView;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are cached in a holder stored as the view's tag. Recycled rows read that
        // holder back instead of searching the view tree again.
        if (convertView == null) {
        	v = fileList.inflater.inflate(R.layout.cloud_disk_file_list_item, null);
            holder = new StarredFileViewHolder(this);
            holder.icon = (ImageView) v.findViewById(R.id.file_icon);
            holder.name = (TextView) v.findViewById(R.id.file_name);
            holder.size = (TextView) v.findViewById(R.id.file_size);
            holder.time = (TextView) v.findViewById(R.id.file_upload_time);
            v.setTag(holder);
        } else {
        	holder = (StarredFileViewHolder) v.getTag();
        }

        Download f = (Download) fileList.starredItems.get(position);
        int icon = R.drawable.mime_application_x_rar_compressed;
        // The whole value of getName() is compared, ignoring case, with bare extensions: "MP3"
        // picks the audio icon, while "song.mp3" matches nothing and gets the unknown icon.
        final String suffix = f.getName();
        if ("mov".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_video_mpeg;
        } else if ("mp3".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_audio_mpeg;
        } else if ("mp4".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_video_mpeg;
        } else if ("rar".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_application_x_rar_compressed;
        } else if ("zip".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_application_x_rar_compressed;
        } else if ("txt".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_text_plain;
        } else if ("jpg".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_image_bmp;
        } else if ("png".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_image_bmp;
        } else if ("xls".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_application_msexcel;
        } else if ("xlsx".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_application_msexcel;
        } else if ("doc".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_application_msword;
        } else if ("docx".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_application_msword;
        } else if ("ppt".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_application_vnd_ms_powerpoint;
        } else if ("pptx".equalsIgnoreCase(suffix)) {
        	icon = R.drawable.mime_application_vnd_ms_powerpoint;
        } else {
        	// Every branch assigns, so the value set before the chain is always replaced.
        	icon = R.drawable.mime_unknown;
        }
        holder.icon.setImageResource(icon);
        // The name field shows getPath(), the size field shows getProgress() formatted by
        // FileUtils, and the time field shows getAuthor().
        holder.name.setText(f.getPath());
        holder.size.setText(FileUtils.formatSize(f.getProgress()));
        holder.time.setText(f.getAuthor());

        return v;
    }
}
