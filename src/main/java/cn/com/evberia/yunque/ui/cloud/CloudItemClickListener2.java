/*
 * Routes taps on the cloud grid. Without a configured account it opens SignIn. Without a network
 * it shows a warning whose OK button only dismisses it. Otherwise the tapped App's flags value, a
 * string resource id, picks the screen or capture flow to start. The photo entry opens a chooser
 * handled by CloudPhotoPickListener, while video and audio go through startActivityForResult with
 * request codes 3 and 4, which come back to the activity's onActivityResult. A flags value that
 * matches no case does nothing.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.ui.NotePad.NoteEdit;
import cn.com.evberia.yunque.ui.wizard.SignIn;
import cn.com.evberia.yunque.utils.NetworkUtils;

import com.unicom.yunque.R;

final class  CloudItemClickListener2 implements AdapterView.OnItemClickListener {
	final YunQueCloud cloudActivity;
	CloudItemClickListener2(YunQueCloud act){
		cloudActivity=act;
	}
	 @Override
	  public final void onItemClick(AdapterView parent, View view, int pos, long id) {
	    if (!YunQueApplication.isAccountConfigured()) {
	      cloudActivity.startActivity(new Intent(cloudActivity, SignIn.class));
	    } else {
	      if (!NetworkUtils.isNetworkAvailable(cloudActivity.getApplicationContext())) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(cloudActivity);
	        builder.setIcon(android.R.drawable.ic_dialog_alert); 
	        builder.setTitle(R.string.title_warning).setMessage(R.string.no_network_connection)
	        .setPositiveButton(R.string.OkButton, new CancelDialogListener(this)).
	        create().show(); 
	      }
	      else {
	       // The item comes from the adapter, so this cast needs getItem to return an App.
	       App app=(App) parent.getItemAtPosition(pos);
	       Intent intent = null;
	       int flag=app.getFlags();
	       switch(flag){
			case R.string.cloud_disk_my_disk:
				//我的云盘
				intent = new Intent(cloudActivity, CloudDiskRoot.class);
				cloudActivity.startActivity(intent);
				break;
			case R.string.cloud_disk_share:
				//分享的文件
				intent = new Intent(cloudActivity, CloudDiskSharedFileList.class);
				cloudActivity.startActivity(intent);
				break;
			case R.string.cloud_disk_starred:
				//收藏的文件
				intent = new Intent(cloudActivity, CloudDiskStarredFileList.class);
				cloudActivity.startActivity(intent);
				break;
			case R.string.cloud_disk_upload:
				//任务列表
				intent = new Intent(cloudActivity, CloudDiskUploadFileList.class);
				cloudActivity.startActivity(intent);
				break;
			case R.string.cloud_disk_recycle:
				//回收站
				intent = new Intent(cloudActivity, CloudDiskRecycleFileList.class);
				cloudActivity.startActivity(intent);
				break;
			case R.string.cloud_disk_new_photo:
				// 图片
				if (!YunQueApplication.isSdCardMounted()) {
					Toast.makeText(cloudActivity, R.string.nosdcard, Toast.LENGTH_SHORT).show();
				  break;
				}
				
				// Item order in this array matters: CloudPhotoPickListener treats index 0 as
				// camera and index 1 as pickPhoto.
				String [] items = cloudActivity.getResources().getStringArray(R.array.picked_avatar_item);
				AlertDialog pickerDialog=new AlertDialog.Builder(cloudActivity)
				.setTitle("图片")
				 .setNegativeButton(R.string.CancelButton, null)
				 .setItems(items, new CloudPhotoPickListener(this)).create();
				 pickerDialog.show();
				break;
			case R.string.cloud_disk_new_video:
				// 视频
				intent = new Intent("android.media.action.VIDEO_CAPTURE"); 
				// Quality 0 asks the camera app for low-quality video.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				cloudActivity.startActivityForResult(intent, 3);
				break;
			case R.string.cloud_disk_new_note:
				//便签
				intent = new Intent(cloudActivity, NoteEdit.class);
				cloudActivity.startActivity(intent);
				break;
			case R.string.cloud_disk_new_audio:
				// 录音
				intent=new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType( "audio/amr");
				cloudActivity.startActivityForResult(intent, 4);   
				break;
	       }
	      
	      }
	    }
	  }
}
