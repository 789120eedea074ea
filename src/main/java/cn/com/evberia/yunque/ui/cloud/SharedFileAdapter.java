/*
 * Binds each entry of the owning activity's myShareItems to a row of the shared-file list. Each
 * row shows a file-type icon, the name, the formatted size, the upload time and a strip of avatars
 * for the users in the file's item list. Rows are recycled through a SharedFileViewHolder kept as
 * the row's tag, but the avatar strip is rebuilt on every bind. Avatars come from the activity's
 * drawableLoader. When the loader returns nothing, a default image is shown, and a
 * SharedFileAvatarCallback can later replace it by finding the ImageView tagged with the same URL.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.model.Notice;
import cn.com.evberia.yunque.model.SharedFile;
import cn.com.evberia.yunque.utils.FileUtils;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class SharedFileAdapter extends ArrayAdapter {
    public SharedFileAdapter(final CloudDiskSharedFileList fileList,
            Context context, ArrayList list) {
        // Both resource ids are 0 because getView is overridden without calling super, so
        // ArrayAdapter never creates or fills its own default views.
        super(context, 0, 0, list);
        this.fileList = fileList;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        SharedFileViewHolder holder;
        // A new row is inflated and its views are looked up once and cached in the holder. A
        // recycled row reuses that holder from its tag, so no findViewById runs for it.
        if (convertView == null) {
            convertView = fileList.inflater.inflate(
                    R.layout.cloud_disk_sharedfile_list_item, null);
            holder = new SharedFileViewHolder(this);
            holder.body = (RelativeLayout) convertView
                    .findViewById(R.id.sharedfile_body);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.file_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.file_name);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.file_size);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.file_upload_time);
            holder.userList = (LinearLayout) convertView
                    .findViewById(R.id.shared_userlist);
            convertView.setTag(holder);

        } else {
            holder = (SharedFileViewHolder) convertView.getTag();
        }
        // Items are read by position from the activity's myShareItems, not through the adapter.
        // SharedFilesLoadTask passes that same list to the constructor.
        SharedFile file = (SharedFile) fileList.myShareItems.get(position);
        // The body carries the tapped file as its tag, and every row gets the same listener object
        // from the activity.
        holder.body.setTag(file);
        holder.body.setOnClickListener(fileList.sharedToMeClickListener);

        String ext = file.getExtension();
        int res;
        // Matching ignores case, so "MP4" gets the video icon, and a null extension fails every
        // test and ends at mime_unknown. Several extensions share an icon: mov and mp4, rar and
        // zip, jpg and png, and each Office pair.
        if ("mov".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_video_mpeg;

        } else if ("mp3".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_audio_mpeg;

        } else if ("mp4".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_video_mpeg;

        } else if ("rar".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_application_x_rar_compressed;

        } else if ("zip".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_application_x_rar_compressed;

        } else if ("txt".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_text_plain;

        } else if ("jpg".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_image_bmp;

        } else if ("png".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_image_bmp;

        } else if ("xls".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_application_msexcel;

        } else if ("xlsx".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_application_msexcel;

        } else if ("doc".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_application_msword;

        } else if ("docx".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_application_msword;

        } else if ("ppt".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_application_vnd_ms_powerpoint;

        } else if ("pptx".equalsIgnoreCase(ext)) {
            res = R.drawable.mime_application_vnd_ms_powerpoint;

        } else {
            res = R.drawable.mime_unknown;
        }

        holder.icon.setImageResource(res);
        holder.nameView.setText(file.getName());
        holder.sizeView.setText(FileUtils.formatSize(file.getSize()));
        holder.timeView.setText(file.getUploadTime());

        // Build user list.
        ArrayList<Notice> userList = file.getItems();
        // Children are removed before the null check so a recycled row never keeps the avatars of
        // the file it showed before. A file with no item list shows an empty strip.
        holder.userList.removeAllViews();
        if (userList == null) {
            return convertView;
        }

        // One avatar view is inflated per user on every bind, so the strip's child count equals
        // the list size; three users give three children.
        for (Notice user : userList) {
            View userView = fileList.inflater.inflate(
                    R.layout.cloud_disk_sharedfile_users_list_item, null);
            ImageView avatar = (ImageView) userView
                    .findViewById(R.id.user_avatar);
            // SharedFileAvatarCallback searches the list by this URL tag, so the tag must be set
            // for a drawable that loads later to find this ImageView.
            avatar.setTag(user.getAvatarUrl());
            Drawable drawable = fileList.drawableLoader.loadDrawable(user.getAvatarUrl(),
                    new SharedFileAvatarCallback(this));
            // When the loader returns null, the default avatar stays until the callback, if it
            // runs, delivers a drawable.
            if (drawable == null) {
                avatar.setImageResource(R.drawable.default_avatar);

            } else {
                avatar.setImageDrawable(drawable);
            }
            holder.userList.addView(userView);
        }

        return convertView;
    }

    /**
     * This field is the owning activity. It supplies the inflater, items, drawable loader and
     * click listener, and SharedFileAvatarCallback reads it to reach myShareList.
     */
    final CloudDiskSharedFileList fileList;
}
