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

  public CloudDiskFileAdapter(CloudDiskFileList paramCloudDiskFileList, Context paramContext, ArrayList paramArrayList)
  {
    // The layout resource is 0 because getView inflates its own layout.
    super(paramContext, 0, 0, paramArrayList);
    this.activity = paramCloudDiskFileList;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    FileItemHolder localFileItemHolder;
    if (paramView == null)
    {
      paramView = this.activity.layoutInflater.inflate(R.layout.cloud_disk_file_list_item, null);
      localFileItemHolder = new FileItemHolder(this);
      localFileItemHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.is_check));
      localFileItemHolder.icon = ((ImageView)paramView.findViewById(R.id.file_icon));
      localFileItemHolder.nameView = ((TextView)paramView.findViewById(R.id.file_name));
      localFileItemHolder.sizeView = ((TextView)paramView.findViewById(R.id.file_size));
      localFileItemHolder.timeView = ((TextView)paramView.findViewById(R.id.file_upload_time));
      paramView.setTag(localFileItemHolder);
    }
    else
    {
      localFileItemHolder = (FileItemHolder)paramView.getTag();
    }
    if (this.activity.editMode)
    {
      localFileItemHolder.checkBox.setVisibility(View.VISIBLE);
      // Guards against an array built for a different list; if the lengths differ, a recycled
      // checkbox keeps whatever state it had before.
      if ((this.activity.checkedItems != null) && (this.activity.checkedItems.length == this.activity.fileList.size()))
        localFileItemHolder.checkBox.setChecked(this.activity.checkedItems[paramInt]);
    }
    else
    {
      localFileItemHolder.checkBox.setVisibility(View.GONE);
    }
    Download localDownload = (Download)this.activity.fileList.get(paramInt);
    String str = localDownload.getName();
    int j;
    // getName() is matched case-insensitively. mov, mp4 and 3gp share the video icon, zip uses the
    // rar icon, and jpg and png use the bitmap icon. Any unmatched value gets the unknown icon.
    if ("mov".equalsIgnoreCase(str))
      j = R.drawable.mime_video_mpeg;
    else if (("mp3".equalsIgnoreCase(str)) || ("amr".equalsIgnoreCase(str)))
      j = R.drawable.mime_audio_mpeg;
    else if (("mp4".equalsIgnoreCase(str)) || ("3gp".equalsIgnoreCase(str)))
      j = R.drawable.mime_video_mpeg;
    else if ("rar".equalsIgnoreCase(str))
      j = R.drawable.mime_application_x_rar_compressed;
    else if ("zip".equalsIgnoreCase(str))
      j = R.drawable.mime_application_x_rar_compressed;
    else if ("txt".equalsIgnoreCase(str))
      j = R.drawable.mime_text_plain;
    else if ("jpg".equalsIgnoreCase(str))
      j = R.drawable.mime_image_bmp;
    else if ("png".equalsIgnoreCase(str))
      j = R.drawable.mime_image_bmp;
    else if ("xls".equalsIgnoreCase(str))
      j = R.drawable.mime_application_msexcel;
    else if ("xlsx".equalsIgnoreCase(str))
      j = R.drawable.mime_application_msexcel;
    else if ("doc".equalsIgnoreCase(str))
      j = R.drawable.mime_application_msword;
    else if ("docx".equalsIgnoreCase(str))
      j = R.drawable.mime_application_msword;
    else if ("ppt".equalsIgnoreCase(str))
      j = R.drawable.mime_application_vnd_ms_powerpoint;
    else if ("pptx".equalsIgnoreCase(str))
      j = R.drawable.mime_application_vnd_ms_powerpoint;
    else
      j = R.drawable.mime_unknown;
    localFileItemHolder.icon.setImageResource(j);
    localFileItemHolder.nameView.setText(localDownload.getPath());
    // The size column is filled from getProgress() and the time column from getAuthor().
    localFileItemHolder.sizeView.setText(FileUtils.formatSize(localDownload.getProgress()));
    localFileItemHolder.timeView.setText(localDownload.getAuthor());
    return paramView;
  }
}
