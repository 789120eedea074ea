/*
 * Builds the rows of CloudDiskFileList from its fileList of Download items. A row shows a checkbox
 * only in edit mode, ticked from the activity's checkedItems. It then shows an icon picked from
 * the item's name field, compared as a file extension, and the item's path, formatted progress and
 * author in the name, size and upload-time views. Rows are recycled through a FileItemHolder kept
 * in the view's tag, so every call resets each view it uses.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.utils.FileUtils;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class CloudDiskFileAdapter extends ArrayAdapter
{
  final CloudDiskFileList activity;

  public CloudDiskFileAdapter(CloudDiskFileList listActivity, Context ownerContext, ArrayList files)
  {
    // Zero resource and text-view ids are passed because getView inflates its own rows and never
    // uses the default layout.
    super(ownerContext, 0, 0, files);
    this.activity = listActivity;
  }

  public final View getView(int rowPosition, View convertView, ViewGroup parentGroup)
  {
    FileItemHolder holder;
    // A new row is inflated and its child views are looked up once; later calls reuse them from
    // the tag.
    if (convertView == null)
    {
      convertView = this.activity.layoutInflater.inflate(R.layout.cloud_disk_file_list_item, null);
      holder = new FileItemHolder(this);
      holder.checkBox = ((CheckBox)convertView.findViewById(R.id.is_check));
      holder.icon = ((ImageView)convertView.findViewById(R.id.file_icon));
      holder.nameView = ((TextView)convertView.findViewById(R.id.file_name));
      holder.sizeView = ((TextView)convertView.findViewById(R.id.file_size));
      holder.timeView = ((TextView)convertView.findViewById(R.id.file_upload_time));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FileItemHolder)convertView.getTag();
    }
    if (this.activity.editMode)
    {
      holder.checkBox.setVisibility(View.VISIBLE);
      // The checked state is copied only when checkedItems matches the list in size; otherwise a
      // recycled row keeps whatever tick its previous item had.
      if ((this.activity.checkedItems != null) && (this.activity.checkedItems.length == this.activity.fileList.size()))
        holder.checkBox.setChecked(this.activity.checkedItems[rowPosition]);
    }
    else
    {
      holder.checkBox.setVisibility(View.GONE);
    }
    // The row count comes from the list given to the constructor, while rows are read from
    // activity.fileList, so both must stay the same list.
    Download fileItem = (Download)this.activity.fileList.get(rowPosition);
    String fileType = fileItem.getName();
    // Matching ignores case, so "JPG" and "jpg" get the same icon. rar and zip share one icon, as
    // do mov, mp4 and 3gp, and any unmatched value gets the unknown icon.
    int iconRes;
    if ("mov".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_video_mpeg;
    else if (("mp3".equalsIgnoreCase(fileType)) || ("amr".equalsIgnoreCase(fileType)))
      iconRes = R.drawable.mime_audio_mpeg;
    else if (("mp4".equalsIgnoreCase(fileType)) || ("3gp".equalsIgnoreCase(fileType)))
      iconRes = R.drawable.mime_video_mpeg;
    else if ("rar".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_application_x_rar_compressed;
    else if ("zip".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_application_x_rar_compressed;
    else if ("txt".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_text_plain;
    else if ("jpg".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_image_bmp;
    else if ("png".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_image_bmp;
    else if ("xls".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_application_msexcel;
    else if ("xlsx".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_application_msexcel;
    else if ("doc".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_application_msword;
    else if ("docx".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_application_msword;
    else if ("ppt".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_application_vnd_ms_powerpoint;
    else if ("pptx".equalsIgnoreCase(fileType))
      iconRes = R.drawable.mime_application_vnd_ms_powerpoint;
    else
      iconRes = R.drawable.mime_unknown;
    holder.icon.setImageResource(iconRes);
    holder.nameView.setText(fileItem.getPath());
    holder.sizeView.setText(FileUtils.formatSize(fileItem.getProgress()));
    holder.timeView.setText(fileItem.getAuthor());
    return convertView;
  }
}
