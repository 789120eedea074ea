/*
 * Renders the recycle bin list of CloudDiskRecycleFileList, one row per Download. Each row has a
 * type icon, a name, a formatted size, a third text line and a count badge. Rows are recycled
 * through a FileViewHolder in the row's tag, so views are looked up and the badge is built once
 * per row view. The icon comes from comparing the item's getName() value case-insensitively with a
 * fixed set of extensions. The other columns come from getPath(), getProgress(), getAuthor() and
 * getSize().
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

import com.readystatesoftware.viewbadger.BadgeView;
import com.unicom.yunque.R;

import java.util.ArrayList;

final class CloudFileListAdapter extends ArrayAdapter
{
  final CloudDiskRecycleFileList activity;

  public CloudFileListAdapter(CloudDiskRecycleFileList plugin, Context context, ArrayList recycleFiles)
  {
    // Resource ids of 0 are passed because getView inflates its own row layout.
    super(context, 0, 0, recycleFiles);
    activity = plugin;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    FileViewHolder viewHolder = null;
    if (convertView == null)
    {
      convertView = activity.layoutInflater.inflate(R.layout.cloud_disk_file_list_item, null);
      viewHolder = new FileViewHolder(this);
      viewHolder.icon = ((ImageView)convertView.findViewById(R.id.file_icon));
      viewHolder.name = ((TextView)convertView.findViewById(R.id.file_name));
      viewHolder.size = ((TextView)convertView.findViewById(R.id.file_size));
      viewHolder.uploadTime = ((TextView)convertView.findViewById(R.id.file_upload_time));

      viewHolder.badge = new BadgeView(activity, viewHolder.name);
      viewHolder.badge.a(activity.getResources().getColor(R.color.red));
      // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
      viewHolder.badge.setTextColor(-1);

      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (FileViewHolder)convertView.getTag();
    }

    // ListResultTask builds this adapter from the same list it stores in activity.recycleFiles, so
    // a row position indexes that list directly.
    Download file = (Download)activity.recycleFiles.get(position);

    String extname = file.getName();
    // This starting value is always replaced by the chain below, whose final else picks
    // mime_unknown.
    int displayIcon = R.drawable.mime_application_x_rar_compressed;

    // Matching ignores case, so "JPG" and "jpg" get the same image icon. Several extensions share
    // icons: mov with mp4, rar with zip, jpg with png, xls with xlsx, doc with docx, and ppt with
    // pptx. Any other value, such as 3gp or amr, falls to the unknown icon.
    if ("mov".equalsIgnoreCase(extname)) {
      displayIcon = R.drawable.mime_video_mpeg;
    }
    else if ("mp3".equalsIgnoreCase(extname)) {
      displayIcon = R.drawable.mime_audio_mpeg;
    }
    else if ("mp4".equalsIgnoreCase(extname)) {
      displayIcon = R.drawable.mime_video_mpeg;
    }
    else if ("rar".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_application_x_rar_compressed;
    }
    else if ("zip".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_application_x_rar_compressed;
    }
    else if ("txt".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_text_plain;
    }
    else if ("jpg".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_image_bmp;
    }
    else if ("png".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_image_bmp;
    }
    else if ("xls".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_application_msexcel;
    }
    else if ("xlsx".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_application_msexcel;
    }
    else if ("doc".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_application_msword;
    }
    else if ("docx".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_application_msword;
    }
    else if ("ppt".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_application_vnd_ms_powerpoint;
    }
    else if ("pptx".equalsIgnoreCase(extname))
    {
      displayIcon = R.drawable.mime_application_vnd_ms_powerpoint;
    }
    else
    {
      displayIcon = R.drawable.mime_unknown;
    }

    viewHolder.icon.setImageResource(displayIcon);

    viewHolder.name.setText(file.getPath());
    // The size column is the getProgress() value passed through FileUtils.formatSize.
    viewHolder.size.setText(FileUtils.formatSize(file.getProgress()));
    viewHolder.uploadTime.setText(file.getAuthor());

    // The badge count is the getSize() value, not the file size shown in the size column.
    int badge = file.getSize();

    // Unlike the root adapter, a count of 0 takes the b() branch here. Only 1 or more sets badge
    // text, so 3 shows as "3".
    if (badge > 0)
    {
      viewHolder.badge.setText(String.valueOf(badge));
      viewHolder.badge.a();
    }
    else
    {
      viewHolder.badge.b();
    }

    return convertView;
  }
}
