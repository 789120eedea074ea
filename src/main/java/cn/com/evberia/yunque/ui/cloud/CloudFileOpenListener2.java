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
    private final Download file;
    final YunQueCloud cloud;

	CloudFileOpenListener2(YunQueCloud yunQueCloud, Download download) {
		cloud = yunQueCloud;
		file = download;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		String s = file.getName();
		if ("mov".equalsIgnoreCase(s)) {
			Toast.makeText(cloud, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
		} else if ("mp3".equalsIgnoreCase(s)
				|| "amr".equalsIgnoreCase(s)) {
			if (NetworkUtils.isNetworkAvailable(cloud.getApplicationContext())) {
				Intent intent = new Intent(cloud,
						BeeCloudMp3Player.class);
				intent.putExtra("url", file.getTitle());
				intent.putExtra("name", file.getPath());
				intent.putExtra("download", true);
				intent.putExtra("notify", true);
				cloud.startActivity(intent);
			} else {
				Toast.makeText(cloud, R.string.net_exception, Toast.LENGTH_LONG).show();
			}
		} else if ("mp4".equalsIgnoreCase(s)
				|| "3gp".equalsIgnoreCase(s)) {
			if (NetworkUtils
					.isNetworkAvailable(cloud.getApplicationContext())) {
				Intent intent1 = new Intent(cloud,
						BeeCloudVideoPlayer.class);
				intent1.putExtra("url", file.getTitle());
				intent1.putExtra("name", file.getPath());
				intent1.putExtra("download", true);
				intent1.putExtra("notify", false);
				cloud.startActivity(intent1);
			} else {
				Toast.makeText(cloud, R.string.net_exception,
						Toast.LENGTH_LONG).show();
			}
		} else if ("txt".equalsIgnoreCase(s)
				|| "jpg".equalsIgnoreCase(s)
				|| "png".equalsIgnoreCase(s)) {
			if (NetworkUtils
					.isNetworkAvailable(cloud.getApplicationContext())) {
				Intent intent2 = new Intent(cloud,
						CloudDiskWebViewActivity.class);
				intent2.putExtra("file", file);
				cloud.startActivity(intent2);
			} else {
				Toast.makeText(cloud, R.string.net_exception, Toast.LENGTH_LONG).show();
			}
		} else if ("xls".equalsIgnoreCase(s)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else if ("xlsx".equalsIgnoreCase(s)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else if ("doc".equalsIgnoreCase(s)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else if ("docx".equalsIgnoreCase(s)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else if ("ppt".equalsIgnoreCase(s)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else if ("pptx".equalsIgnoreCase(s)) {
			Toast.makeText(cloud, R.string.cound_not_open,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(cloud, R.string.cound_not_open, Toast.LENGTH_SHORT).show();
		}
	}
}
