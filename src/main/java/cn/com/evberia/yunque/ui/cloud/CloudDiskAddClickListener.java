/*
 * Routes taps on the CloudDisk add-file buttons to the matching action: the document picker or
 * writer screen, a photo-source list dialog, video capture through the camera app, or picking an
 * AMR audio file. Video and audio use startActivityForResult with request codes 3 and 4, so their
 * results come back to the CloudDisk activity. The photo and video paths first check that the SD
 * card is mounted.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

/**
 * 点击添加文件按钮时调用的监听类
 */
final class CloudDiskAddClickListener implements View.OnClickListener {

	
	final CloudDisk disk;

	CloudDiskAddClickListener(final CloudDisk disk) {
		this.disk = disk;
	}

	@Override
	public final void onClick(final View v) {

		switch (v.getId()) {
		case R.id.add_file_doc_btn:
			final Intent docPickerIntent = new Intent(disk,
					CloudDiskFilePicker.class);
			disk.startActivity(docPickerIntent);
			break;

		case R.id.add_file_photo_btn:

			if (YunQueApplication.isSdCardMounted()) {
				final String[] items = disk.getResources()
						.getStringArray(R.array.picked_avatar_item);

				// Cancel dismisses the dialog through CancelClickListener, and a chosen item goes
				// to CloudDiskAddDialogListener, which gets this listener as its parent.
				new AlertDialog.Builder(disk)
						.setTitle("图片")
						.setNegativeButton(R.string.CancelButton,
								new CancelClickListener(this))
						.setItems(items, new CloudDiskAddDialogListener(this)).create()
						.show();
			} else {
				Toast.makeText(disk, R.string.nosdcard, Toast.LENGTH_LONG)
						.show();
			}

			break;
		case R.id.add_file_write_btn:
			// 写
			final Intent writerIntent = new Intent(disk,
					CloudDiskWriter.class);
			disk.startActivity(writerIntent);
			break;
		case R.id.add_file_video_btn:
			// The break skips building the capture intent when no card is mounted.
			if (!YunQueApplication.isSdCardMounted()) {
				UiHelper.getInstance(disk).showToast("SD卡已拔出，无法拍摄！",
						Toast.LENGTH_LONG);
				break;
			}
			// 直接调用intent录像
			final Intent it = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// A quality of 0 asks the camera app for low-quality video.
			it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			disk.startActivityForResult(it, 3);
			break;
		case R.id.add_file_audio_btn:
			// 选择amr格式的音频文件
			final Intent audioPickerIntent = new Intent(
					Intent.ACTION_GET_CONTENT);
			audioPickerIntent.setType("audio/amr");
			disk.startActivityForResult(audioPickerIntent, 4);
			break;
		default:
			break;
		}
	}
}
