/*
 * Binds each user in the activity's sharedToMeItems to a row with the user's avatar and name,
 * followed by a vertical list of that user's files. The row shell is recycled through a
 * SharerViewHolder tag. The nested file views are inflated anew on every bind, each with its own
 * SharerFileViewHolder, and separated by dotted-line images. Avatars load through the activity's
 * drawableLoader, and SharerAvatarCallback can fill them in later by URL tag. Each file view gets
 * the activity's myShareClickListener and carries its Download object as its tag.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.model.Notice;
import cn.com.evberia.yunque.utils.FileUtils;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class SharerAdapter extends ArrayAdapter{
    public SharerAdapter(final CloudDiskSharedFileList fileList,
            Context context, ArrayList list) {
        super(context, 0, 0, list);
        this.fileList = fileList;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        SharerViewHolder holder;
        if (convertView == null) {
            convertView = fileList.inflater.inflate(
                    R.layout.cloud_disk_sharer_list_item, null);
            holder = new SharerViewHolder(this);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.sharer_avatar);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.sharer_name);
            holder.fileContainer = (LinearLayout) convertView
                    .findViewById(R.id.shared_filelist);
            convertView.setTag(holder);

        } else {
            holder = (SharerViewHolder) convertView.getTag();
        }
        // Items are read by position from the activity's sharedToMeItems, not through the adapter.
        Notice user = (Notice) fileList.sharedToMeItems.get(position);
        String userName = user.getUserName();
        // TextUtils.isEmpty is true for both null and "", so a user with no name and id 42 is
        // shown as "42".
        holder.nameView.setText(TextUtils.isEmpty(userName) ? new StringBuilder()
                .append(user.getUserId()).toString() : userName);
        // The avatar is tagged with its URL before loading so SharerAvatarCallback can find it
        // with findViewWithTag. On a recycled row, this also replaces the previous user's tag.
        holder.avatar.setTag(user.getAvatarUrl());
        Drawable drawable = fileList.drawableLoader.loadDrawable(user.getAvatarUrl(),
                new SharerAvatarCallback(this));
        // A null result sets the default avatar explicitly, so a recycled row never keeps the
        // previous user's image.
        if (drawable == null) {
            holder.avatar.setImageResource(R.drawable.default_avatar);

        } else {
            holder.avatar.setImageDrawable(drawable);
        }

        // Build file list.
        holder.fileContainer.removeAllViews();
        // This local list shadows the fileList field, which is why the activity is reached as
        // this.fileList inside the loop. The container was emptied just above so recycled rows do
        // not stack up old files.
        ArrayList<Download> fileList = user.getFiles();
        // index counts the files added so far and decides the separators. With three files, lines
        // follow only the first and second, giving five children.
        int index = 0;
        int size = fileList.size();
        for (Download file : fileList) {
            View fileView = this.fileList.inflater.inflate(
                    R.layout.cloud_disk_file_list_item, null);
            SharerFileViewHolder fileHolder = new SharerFileViewHolder(
                    this);
            fileHolder.icon = (ImageView) fileView
                    .findViewById(R.id.file_icon);
            fileHolder.nameView = (TextView) fileView
                    .findViewById(R.id.file_name);
            fileHolder.sizeView = (TextView) fileView
                    .findViewById(R.id.file_size);
            fileHolder.timeView = (TextView) fileView
                    .findViewById(R.id.file_upload_time);

            // This is the same case-insensitive mapping as SharedFileAdapter, and a null extension
            // ends at mime_unknown.
            String ext = file.getExtension();
            int res;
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

            fileHolder.icon.setImageResource(res);
            fileHolder.nameView.setText(file.getPath());
            // Disabled files get gray names. Every file view is newly inflated, so the other files
            // keep the layout's default color.
            if (file.isDisabled()) {
                fileHolder.nameView.setTextColor(this.fileList
                        .getResources().getColor(R.color.gray));
            }
            // The size column shows the Download's progress value, formatted by
            // FileUtils.formatSize.
            fileHolder.sizeView.setText(FileUtils.formatSize(file.getProgress()));
            fileHolder.timeView.setText(file.getUploadTime());
            // A file of another user can be saved into my disk: the web view shows "dump" for it.
            file.setCover(String.valueOf(user.getUserId()));
            // setCover runs before the tag is set, so the tagged Download already carries the
            // owner's id when the click listener receives the view.
            fileView.setTag(file);
            fileView.setOnClickListener(this.fileList.myShareClickListener);
            holder.fileContainer.addView(fileView);
            index++;
            if (index < size) {
                ImageView line = new ImageView(getContext());
                line.setImageResource(R.drawable.dotted_line);
                holder.fileContainer.addView(line);
            }
        }
        
        return convertView;
    }

    /**
     * This field is the owning activity, and SharerAvatarCallback reads it to reach
     * sharedToMeList.
     */
    final CloudDiskSharedFileList fileList;

}
