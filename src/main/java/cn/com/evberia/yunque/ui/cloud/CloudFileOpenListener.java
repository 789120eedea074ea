/*
 * Opens a file tapped in the shared file list, choosing a viewer by the file's extension. The
 * SharedFile is read from the clicked view's tag. Audio goes to the MP3 player activity, video to
 * the video player, and text and images to the in-app web view, each only when the network is
 * available. Every other extension, including office formats and mov, only shows a cannot-open
 * toast.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.model.SharedFile;
import cn.com.evberia.yunque.ui.BeeCloudMp3Player;
import cn.com.evberia.yunque.ui.BeeCloudVideoPlayer;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

final class CloudFileOpenListener implements View.OnClickListener {

	final CloudDiskSharedFileList list;
	
	CloudFileOpenListener(CloudDiskSharedFileList cloudSharedFileList) {
		list = cloudSharedFileList;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// The view's tag must hold a SharedFile; the cast and the getExtension call depend on one
		// having been set when the row was bound.
		SharedFile file =  (SharedFile)v.getTag();
		String ext = file.getExtension();
		// Comparisons ignore case, so 'MP3' and 'mp3' take the same branch; mov is turned away
		// before any media check.
		if ("mov".equalsIgnoreCase(ext)) {
			UiHelper.getInstance(list).showToast(R.string.cound_not_open, Toast.LENGTH_SHORT);
		} else if ("mp3".equalsIgnoreCase(ext)
				|| "amr".equalsIgnoreCase(ext)) {
			// The player receives url and name extras plus download=true; notify is true for audio
			// and false for the video branch below.
			if(NetworkUtils.isNetworkAvailable(list.getApplicationContext())){
				Intent intent = new Intent(list, BeeCloudMp3Player.class);
				intent.putExtra("url",file.getUrl());
				intent.putExtra("name", file.getName());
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
				intent.putExtra("url",file.getUrl());
				intent.putExtra("name", file.getName());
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
				// The whole SharedFile is passed as an extra, so it has to be Serializable or
				// Parcelable for putExtra to accept it.
				webViewIntent.putExtra("file", file);
				list.startActivity(webViewIntent);
			}else{
				Toast.makeText(list, R.string.net_exception,
						Toast.LENGTH_LONG).show();
			}
		} else if ("xls".equalsIgnoreCase(ext)) {
			// Each office-format branch and the final else show the same short toast; they differ
			// only in which extension matched.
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
