/*
 * Dialog click handler that wipes the signed-in user's local state. It clears every user
 * preference, resets hasLoadedOnes, refreshes account state with null, deletes Cloud.xml from the
 * cache directory and clears the contact cache, then switches the main tab to dial.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.com.evberia.yunque.YunQueApplication;

import java.io.File;

final class ClearCacheListener implements DialogInterface.OnClickListener {
	ClearCacheListener(SettingCenter settingcenter) {
		this.settingCenter = settingcenter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
        SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit();
        editor.clear().commit();
        SharedPreferences.Editor editor2 = YunQueApplication.defaultPreferences.edit();
        editor2.putBoolean("hasLoadedOnes", false).commit();
        YunQueApplication.refreshAccountState(null);
        File cacheFile = new File(settingCenter.getCacheDir(), "Cloud.xml");
        // Deletion is only tried when the file exists, so a missing file produces no log line.
        if (cacheFile.exists()) {
            boolean isSuccess = cacheFile.delete();
            if (isSuccess) {
                Log.d(SettingCenter.TAG, cacheFile + "本机缓存删除成功");
            } else {
                Log.d(SettingCenter.TAG, cacheFile + "本机缓存删除失败");
            }
        }
        settingCenter.app.clearContactCache();
        Bundle bundle = settingCenter.getIntent().getExtras();
        // The activity finishes only when it was started with full_screen set to true; a null
        // extras bundle keeps it open.
        if (bundle != null && bundle.getBoolean("full_screen")) {
            settingCenter.finish();
        }
        settingCenter.app.getMainTab().selectTab("dial");
    }

    final SettingCenter settingCenter;
}
