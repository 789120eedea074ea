/*
 * Handles the reply to the app-list request sent by AppStore.fetchAppList. A reply that starts
 * with "<?xml" is written over the cached apps file, and LoadLocalListTask then parses that file
 * and shows it. Any other reply is ignored, so the cached list and the loading view stay as they
 * were.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.util.Log;

import cn.com.evberia.yunque.utils.HttpPostTask;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class AppListTask extends HttpPostTask{
    final AppStore appStore;
    AppListTask(AppStore appStore) {
        this.appStore = appStore;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onResult(String result) {
        if (result.startsWith("<?xml")){
            try {
                FileOutputStream fos=new FileOutputStream(appStore.appsFile);
                try {
                    fos.write(result.getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            new LoadLocalListTask(appStore).execute();
            Log.d(AppStore.TAG, "AppListTask refresh");
        }
    }
}
