/*
 * Opens a file tapped in the shared file list, read from the clicked view's tag as a Download. A
 * null tag does nothing. Otherwise the value of getName is compared, ignoring case, with a fixed
 * set of extensions to choose the audio player, video player or web view activity, each started
 * only when the network is available. Every other value shows a cannot-open toast.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.BeeCloudMp3Player;
import cn.com.evberia.yunque.ui.BeeCloudVideoPlayer;
import cn.com.evberia.yunque.utils.NetworkUtils;

import com.unicom.yunque.R;

final class SharedFileOpenListener implements View.OnClickListener {
	final CloudDiskSharedFileList list;

	SharedFileOpenListener(CloudDiskSharedFileList cloudDiskSharedFileList) {
		list = cloudDiskSharedFileList;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		Download file = (Download)view.getTag();
		if(file!=null){
			// The compared value is the Download's whole name, so a branch is taken only when
			// getName returns exactly one of the listed strings in any case; for example 'MP4'
			// opens the video player.
			String ext = file.getName();
			if ("mov".equalsIgnoreCase(ext)) {
				Toast.makeText(list, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
			} else if ("mp3".equalsIgnoreCase(ext)
					|| "amr".equalsIgnoreCase(ext)) {
				if(NetworkUtils.isNetworkAvailable(list.getApplicationContext())){
					Intent intent = new Intent(list, BeeCloudMp3Player.class);
					// The player gets the Download's title as url and its path as name, with
					// download=true; notify is true here and false in the video branch.
					intent.putExtra("url",file.getTitle());
					intent.putExtra("name", file.getPath());
					intent.putExtra("download", true);
					intent.putExtra("notify", true);
					list.startActivity(intent);
				}else{
					Toast.makeText(list, R.string.net_exception,
							Toast.LENGTH_LONG).show();
				}
			} else if ("mp4".equalsIgnoreCase(ext)
					|| "3gp".equalsIgnoreCase(ext)) {
				if(NetworkUtils.isNetworkAvailable(list.getApplicationContext())){
					Intent intent = new Intent(list, BeeCloudVideoPlayer.class);
					intent.putExtra("url",file.getTitle());
					intent.putExtra("name", file.getPath());
					intent.putExtra("download", true);
					intent.putExtra("notify", false);
					list.startActivity(intent);
				}else{
					Toast.makeText(list, R.string.net_exception,
							Toast.LENGTH_LONG).show();
				}
			} else if ("txt".equalsIgnoreCase(ext)
					|| "jpg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext)) {
				if(NetworkUtils.isNetworkAvailable(list.getApplicationContext())){
					Intent webViewIntent = new Intent(list, CloudDiskWebViewActivity.class);
					// The whole Download is passed as the file extra, so it has to be Serializable
					// or Parcelable for putExtra to accept it.
					webViewIntent.putExtra("file", file);
					list.startActivity(webViewIntent);
				}else{
					Toast.makeText(list, R.string.net_exception,
							Toast.LENGTH_LONG).show();
				}
			} else if ("xls".equalsIgnoreCase(ext)) {
				// All office formats and the final else show the same cannot-open toast.
				Toast.makeText(list, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
			} else if ("xlsx".equalsIgnoreCase(ext)) {
				Toast.makeText(list, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
			} else if ("doc".equalsIgnoreCase(ext)) {
				Toast.makeText(list, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
			} else if ("docx".equalsIgnoreCase(ext)) {
				Toast.makeText(list, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
			} else if ("ppt".equalsIgnoreCase(ext)) {
				Toast.makeText(list, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
			} else if ("pptx".equalsIgnoreCase(ext)) {
				Toast.makeText(list, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(list, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
