/*
 * Handles the picture chooser. Item 0 starts the camera with its output set to a file in the
 * public Pictures directory, item 1 calls the activity's pickPhoto, and any other item cancels the
 * dialog. The photo name and File are stored on the activity before the camera starts with request
 * code 1.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class  CloudPhotoPickListener implements DialogInterface.OnClickListener{
	final CloudItemClickListener2 outer;
	CloudPhotoPickListener(CloudItemClickListener2 out){
		outer=out;
	}
public final void onClick(DialogInterface dialog, int which) {
	if(which==0){
	   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
       // The Chinese prefix contains no pattern letters, so it is copied literally: a shot on
       // March 5 at 14:07 is named 图片03051407.jpg. Names have minute resolution, so two shots in
       // the same minute map to the same file.
       SimpleDateFormat sdf = new SimpleDateFormat( "图片MMddHHmm");
       outer.cloudActivity.photoName=sdf.format(new Date())+".jpg";
       File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	   outer.cloudActivity.photoFile=new File(sdDir, outer.cloudActivity.photoName);
		// An IOException here is only printed; the capture intent is still sent with the same Uri.
		if (!outer.cloudActivity.photoFile.exists()) {
			   try {
				   outer.cloudActivity.photoFile.createNewFile();
			  } catch (IOException e) {
				  e.printStackTrace();
			  }
		}
	   intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(outer.cloudActivity.photoFile )); 
	   intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		outer.cloudActivity.startActivityForResult(intent, 1);   
	}else if(which==1){
		  outer.cloudActivity.pickPhoto();
	  }else{
		  dialog.cancel();
	  }

}
}
