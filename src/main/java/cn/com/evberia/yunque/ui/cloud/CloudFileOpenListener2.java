/*
 * Opens a cloud file chosen from a dialog, picking a viewer from the extension held in the
 * Download's getName(), compared without regard to case. mp3 and amr start BeeCloudMp3Player, and
 * mp4 and 3gp start BeeCloudVideoPlayer. txt, jpg and png start CloudDiskWebViewActivity with the
 * whole Download. These three routes need the network and show a long toast without it. Every
 * other extension, mov included, shows a short cannot-open toast.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.BeeCloudMp3Player;
import cn.com.evberia.yunque.ui.BeeCloudVideoPlayer;
import cn.com.evberia.yunque.utils.NetworkUtils;

import com.unicom.yunque.R;

final class CloudFileOpenListener2 implements android.content.DialogInterface.OnClickListener {
    /**
     * The Download being opened; its getName() supplies the extension tested below.
     */
    private final Download file;
    final YunQueCloud cloud;

	CloudFileOpenListener2(YunQueCloud yunQueCloud, Download download) {
		cloud = yunQueCloud;
		file = download;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String fileType = file.getName();
		// mov is refused outright, while mp4 and 3gp go to the video player.
		if ("mov".equalsIgnoreCase(fileType)) {
			Toast.makeText(cloud, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
		} else if ("mp3".equalsIgnoreCase(fileType)
				|| "amr".equalsIgnoreCase(fileType)) {
			if (NetworkUtils.isNetworkAvailable(cloud.getApplicationContext())) {
				Intent audioIntent = new Intent(cloud,
						BeeCloudMp3Player.class);
				// Both players get the Download's title under "url" and its path under "name".
				audioIntent.putExtra("url", file.getTitle());
				audioIntent.putExtra("name", file.getPath());
				audioIntent.putExtra("download", true);
				// notify is true for audio; the video branch sets it to false.
				audioIntent.putExtra("notify", true);
				cloud.startActivity(audioIntent);
			} else {
				Toast.makeText(cloud, R.string.net_exception, Toast.LENGTH_LONG).show();
			}
		} else if ("mp4".equalsIgnoreCase(fileType)
				|| "3gp".equalsIgnoreCase(fileType)) {
			if (NetworkUtils
					.isNetworkAvailable(cloud.getApplicationContext())) {
				Intent videoIntent = new Intent(cloud,
						BeeCloudVideoPlayer.class);
				videoIntent.putExtra("url", file.getTitle());
				videoIntent.putExtra("name", file.getPath());
				videoIntent.putExtra("download", true);
				videoIntent.putExtra("notify", false);
				cloud.startActivity(videoIntent);
			} else {
				Toast.makeText(cloud, R.string.net_exception,
						Toast.LENGTH_LONG).show();
			}
		} else if ("txt".equalsIgnoreCase(fileType)
				|| "jpg".equalsIgnoreCase(fileType)
				|| "png".equalsIgnoreCase(fileType)) {
			if (NetworkUtils
					.isNetworkAvailable(cloud.getApplicationContext())) {
				Intent viewIntent = new Intent(cloud,
						CloudDiskWebViewActivity.class);
				// Because the Download is passed as an intent extra, it has to be Serializable or
				// Parcelable.
				viewIntent.putExtra("file", file);
				cloud.startActivity(viewIntent);
			} else {
				Toast.makeText(cloud, R.string.net_exception, Toast.LENGTH_LONG).show();
			}
		} else if ("xls".equalsIgnoreCase(fileType)) {
			// Each office extension has its own branch, but all of them do exactly what the final
			// else does.
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else if ("xlsx".equalsIgnoreCase(fileType)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else if ("doc".equalsIgnoreCase(fileType)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else if ("docx".equalsIgnoreCase(fileType)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else if ("ppt".equalsIgnoreCase(fileType)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else if ("pptx".equalsIgnoreCase(fileType)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(cloud, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
		}
	}
}
