/*
 * Binds SharedFile entries from uploadFileList.uploadRecords to recycled rows of the shared file
 * list layout. UploadTabClickListener fills that list with upload_log rows in state 0 when the
 * uploading tab button is chosen. The adapter counts rows from the constructor's list but reads
 * uploadRecords at each position, so the two must hold the same entries.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evberia.yunque.model.SharedFile;
import cn.com.evberia.yunque.utils.FileUtils;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class UploadPendingAdapter extends ArrayAdapter {
    final CloudDiskUploadFileList uploadFileList;

    public UploadPendingAdapter(CloudDiskUploadFileList list, Context context, ArrayList files) {
        // Rows ignore the zero resource ids, because getView below inflates the row layout
        // directly.
        super(context, 0, 0, files);
        this.uploadFileList = list;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
    	UploadFileViewHolder holder = null;
        View v = convertView;
        // A fresh row is inflated once and its four child views are stored in a holder set as the
        // tag; a recycled row reads that holder back instead.
        if (convertView == null) {
        	v = uploadFileList.layoutInflater.inflate(R.layout.cloud_disk_file_list_item, null);
            holder = new UploadFileViewHolder(this.uploadFileList);
            holder.icon = (ImageView) v.findViewById(R.id.file_icon);
            holder.name = (TextView) v.findViewById(R.id.file_name);
            holder.size = (TextView) v.findViewById(R.id.file_size);
            holder.time = (TextView) v.findViewById(R.id.file_upload_time);
            v.setTag(holder);
        } else {
        	holder = (UploadFileViewHolder) v.getTag();
        }

        SharedFile f = (SharedFile) uploadFileList.uploadRecords.get(position);
        int icon = R.drawable.mime_application_x_rar_compressed;
        // The type is matched whole and case-insensitively against bare extensions: "DOCX" picks
        // the Word icon, while "report.docx" or null gets the unknown icon.
        final String suffix = f.getType();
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
        	// Each branch assigns a value, so the initial one is always overwritten.
        	icon = R.drawable.mime_unknown;
        }
        holder.icon.setImageResource(icon);
        holder.name.setText(f.getName());
        // getSize() holds the float parsed from the size column, for example 512.0 from "512",
        // which FileUtils formats for display.
        holder.size.setText(FileUtils.formatSize(f.getSize()));
        holder.time.setText(f.getTime());

        return v;
    }
}
