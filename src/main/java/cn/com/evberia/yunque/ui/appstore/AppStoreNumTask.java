/*
 * Handles the reply to the app-store number request from AppStore.onResume and starts a fresh list
 * download when the number is higher than the one stored.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.content.SharedPreferences;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

final class AppStoreNumTask extends HttpPostTask{
    final AppStore appStore;
    AppStoreNumTask(AppStore appStore) {
        this.appStore = appStore;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onResult(String result) {
        // A non-numeric reply counts as 1, so with nothing stored yet (default 0) it still
        // triggers one download.
        int re = 1;
        if (StringUtils.isNumeric(result)){
            re = Integer.parseInt(result);
        }
        // For example, stored 3 and reply 4 stores 4 and refetches, while a reply of 3 does
        // nothing.
        if (YunQueApplication.userPreferences.getInt("app_store_num", 0) < re){
            SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit();
            editor.putInt("app_store_num", re);
            editor.commit();
            appStore.fetchAppList();
        }        
    }
}
