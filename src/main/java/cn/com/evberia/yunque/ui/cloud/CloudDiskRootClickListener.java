/*
 * Dispatches taps on the root screen's add buttons by view id. The photo and document buttons
 * first check that the SD card is mounted and show a toast if it is not. Photo opens a dialog
 * whose choices go to CapturePhotoListener, and document starts CloudDiskFilePicker. Note writing
 * starts NoteEdit without asking for a result. Video capture, audio picking and document picking
 * use request codes 3, 4 and 5, so their results can be told apart by code.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.NotePad.NoteEdit;

import com.unicom.yunque.R;

final class CloudDiskRootClickListener implements View.OnClickListener
{
  final CloudDiskRoot root;
  
  CloudDiskRootClickListener(CloudDiskRoot root)
  {
    this.root = root;
  }
  
  @Override
  public final void onClick(View v) {
    switch( v.getId() )
    {
      case R.id.add_file_photo_btn:
        if(YunQueApplication.isSdCardMounted())
        {
          // The order of R.array.picked_avatar_item must match the positions CapturePhotoListener
          // checks: 0 captures with the camera and 1 picks an existing picture.
          String[] items = root.getResources().getStringArray(R.array.picked_avatar_item);
          
          AlertDialog.Builder imageDialog = new AlertDialog.Builder(root).setTitle("图片").setNegativeButton(R.string.CancelButton, null);
          imageDialog.setItems(items,new CapturePhotoListener(this));
          imageDialog.create().show();
          break; 
        }
        else
        {
          Toast.makeText(root, R.string.nosdcard, Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.add_file_doc_btn:
        // 判断SD卡是否存在
        if(YunQueApplication.isSdCardMounted())
        {
          Intent intent = new Intent(root, CloudDiskFilePicker.class);
          root.startActivityForResult(intent, 5);
        }
        else
        {
          Toast.makeText(root, R.string.nosdcard, Toast.LENGTH_SHORT).show();
        }
        break;
        
      case R.id.add_file_write_btn: 
        //写便签
        Intent createIntent = new Intent(root,
          NoteEdit.class);
        root.startActivity(createIntent);
        break;
        
        //录像
      case R.id.add_file_video_btn: 
        // No output Uri is given here, unlike the photo path, so the camera app chooses where the
        // video is stored.
        Intent videoIntent = new Intent(
            MediaStore.ACTION_VIDEO_CAPTURE);
        // 使用低质量
        videoIntent.putExtra(
            MediaStore.EXTRA_VIDEO_QUALITY, 0);
        root.startActivityForResult(videoIntent, 3);
        break;
        
        //选取音频
      case R.id.add_file_audio_btn:
        Intent intent =  new Intent(Intent.ACTION_GET_CONTENT);
        // Only content offered under the audio/amr type is listed by the picker.
        intent.setType("audio/amr");
        root.startActivityForResult(intent, 4);
        break;
        
      default:
        break;
    }
  }
}
