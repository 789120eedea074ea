package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener
{
	// 点击事件
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		String  name= this.activity.fileItems.get(position).name;
		String extension = this.activity.fileItems.get(position).extension;

		// equals is case-sensitive, so "MP3" would not match here and falls through to the final
		// toast.
		if (extension.equals("mp3")) {
			Intent intent = new Intent(this.activity, BeeCloudMp3Player.class);
			intent.putExtra("url", BeeCloudLocalFile.localDirectory + name);
			intent.putExtra("name", name);
			// The mp3 and mp4 branches send opposite values for "download" and "notify".
			intent.putExtra("download", false);
			intent.putExtra("notify", true);
			this.activity.startActivity(intent);
		} else if (extension.equals("mp4")) {

			Intent intent = new Intent(this.activity, BeeCloudVideoPlayer.class);
			intent.putExtra("url", BeeCloudLocalFile.localDirectory + name);
			intent.putExtra("name", name);
			intent.putExtra("download", true);
			intent.putExtra("notify", false);
			this.activity.startActivity(intent);

		} else if (extension.equals("jpg")) {
			Intent intent = new Intent(this.activity, BeeCloudImageLook.class);
			// The image screen reads the path from "file", not from "url" as the players do.
			intent.putExtra("file", BeeCloudLocalFile.localDirectory + name);
			intent.putExtra("name", name);
			intent.putExtra("notify", true);
			this.activity.startActivity(intent);
		} else if (extension.equals("apk")) {
			Uri uri = Uri.fromFile(new File(BeeCloudLocalFile.localDirectory + name));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A file Uri plus the package-archive MIME type lets the system installer handle the
			// file.
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			this.activity.startActivity(intent);
		} else if (extension.equals("txt")) // txt
		{

			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("file://").append(BeeCloudLocalFile.localDirectory).append(name);
			Intent intent = new Intent(this.activity, WebViewActivity.class);
			intent.putExtra("KEY_URL", sBuffer.toString());
			intent.putExtra("KEY_LABLE_TITLE", name);
			this.activity.startActivity(intent);
		} else {
			this.activity.showToast("暂不支持该文件浏览");
		}
	}

	private FileItemClickListener(final BeeCloudLocalFile argFile) {
		activity = argFile;
	}

	FileItemClickListener(final BeeCloudLocalFile argFile, byte b) {
		this(argFile);
	}
	
	private final BeeCloudLocalFile activity;
}
