/*
 * Downloads the user's avatar into avatarDir as accountId.jpg, creating the file first if it is
 * missing. The URL is the stored pic preference with a key query from QuerySigner appended. Any
 * failure is only printed.
 */
package cn.com.evberia.yunque.ui;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.BitmapUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import java.io.File;

final class PhotoDownloadTask implements Runnable {
	PhotoDownloadTask(MainTabActivity mainTabActivity2) {
		super();
		this.activity = mainTabActivity2;
	}

	@Override
	public final void run() {
		File dataFile = null;
		try {
			dataFile = new File(activity.avatarDir, activity.accountId + ".jpg");
			if (!dataFile.exists()) {
				try {
					dataFile.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			BitmapUtils
					.download(
							YunQueApplication.userPreferences.getString("pic",
									"")
									+ "?key="
									+ QuerySigner.getInstance(activity)
											.buildAuthQuery(), dataFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final MainTabActivity activity;
}
