/*
 * Reacts to download broadcasts for BeeCloudWebFile. A completed download opens the saved file
 * with the package-archive MIME type so the system installer handles it. A broadcast whose
 * "download" flag is false shows a failure toast. One with "download" true but not completed does
 * nothing. activity must be assigned before any broadcast arrives, because both branches use it.
 */
package cn.com.evberia.yunque.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

final class DownloadReceiver extends BroadcastReceiver {

    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle.getBoolean("download")) {
            if (bundle.getBoolean("completed")) {

                String filePath = bundle.getString("file");
                Intent installIntent = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.fromFile(new File(filePath));
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.startActivity(installIntent);
            }
        } else {
            Toast toast = Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    BeeCloudWebFile activity;
}
