/*
 * Handles the toolbar of CloudDiskWebViewActivity by comparing the clicked view with the
 * activity's button fields. Share opens an options dialog handled by ShareDialogClickListener.
 * Download starts a FileDownloadTask, but only while external storage is mounted. Dump, star,
 * unstar and recycle each build a nested request map and run a FileOperationTask with it. Those
 * four need the network; without it they show a toast and hide the activity's loading view
 * instead. Back finishes the activity.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

final class CloudDiskWebViewClickListener implements View.OnClickListener {
    final CloudDiskWebViewActivity activity;

    private CloudDiskWebViewClickListener(CloudDiskWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only delegates to the private
     * one.
     */
    CloudDiskWebViewClickListener(CloudDiskWebViewActivity activity, byte byte0) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        // Views are compared by identity, so a branch fires only for the exact button instance
        // held in the activity's field; a view matching none of them does nothing.
        if (activity.shareButton == view) {
            String as[] = activity.getResources().getStringArray(R.array.share_file_item);
            (new AlertDialog.Builder(activity)).setTitle(R.string.share_file_title).setNegativeButton(R.string.CancelButton, null).setItems(as, new ShareDialogClickListener(this)).create().show();
        } else if (activity.downloadButton == view) {
            // The task is given two strings: the cloud file's title first, then its path.
            if (YunQueApplication.isSdCardMounted())
                (new FileDownloadTask(activity)).execute(new String[] {
                    activity.cloudFile.getTitle(), activity.cloudFile.getPath()
                });
            else
                Toast.makeText(activity, activity.getResources().getString(R.string.nosdcard), Toast.LENGTH_SHORT).show();
        } else if (activity.dumpButton == view) {
            if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                // Request shape shared by the four network branches: an outer map with "url" and
                // "value", where "value" is an inner map holding the form fields userid, action,
                // fid and key.
                HashMap hashmap = new HashMap();
                hashmap.put("url", "http://www.cloudapp.example/bqv2/shareaction.php");
                HashMap hashmap1 = new HashMap();
                // The account id is read from the application's shared preferences, with an empty
                // string as the fallback when none is stored.
                hashmap1.put("userid", YunQueApplication.userPreferences.getString("account_id", ""));
                hashmap1.put("action", "tostore");
                // fid is the file id turned into text; an id of 42, for example, is sent as "42".
                hashmap1.put("fid", (new StringBuilder(String.valueOf(activity.cloudFile.getId()))).toString());
                // key is built afresh for every request by the QuerySigner instance tied to this
                // activity.
                hashmap1.put("key", QuerySigner.getInstance(activity).buildAuthQuery());
                hashmap.put("value", hashmap1);
                (new FileOperationTask(activity, "tostore")).execute(new Map[] {
                    hashmap
                });
            } else {
                Toast.makeText(activity, R.string.net_exception, Toast.LENGTH_SHORT).show();
                // No task is started on this path, so the loading view is hidden here directly.
                activity.loadingView.setVisibility(View.GONE);
            }
        } else if (activity.starButton == view) {
            // Pressing the star button sends action delfavorites to the favourites endpoint, and
            // the task is labelled with the same action name.
            if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                HashMap hashmap2 = new HashMap();
                hashmap2.put("url", "http://www.cloudapp.example/bqv2/myfavorites.php");
                HashMap hashmap3 = new HashMap();
                hashmap3.put("userid", YunQueApplication.userPreferences.getString("account_id", ""));
                hashmap3.put("action", "delfavorites");
                hashmap3.put("fid", (new StringBuilder(String.valueOf(activity.cloudFile.getId()))).toString());
                hashmap3.put("key", QuerySigner.getInstance(activity).buildAuthQuery());
                hashmap2.put("value", hashmap3);
                (new FileOperationTask(activity, "delfavorites")).execute(new Map[] {
                    hashmap2
                });
            } else {
                Toast.makeText(activity, R.string.net_exception, Toast.LENGTH_SHORT).show();
                activity.loadingView.setVisibility(View.GONE);
            }
        } else if (activity.unstarButton == view) {
            // Pressing the unstar button sends addfavorites to the same endpoint the star button
            // uses.
            if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                HashMap hashmap4 = new HashMap();
                hashmap4.put("url", "http://www.cloudapp.example/bqv2/myfavorites.php");
                HashMap hashmap5 = new HashMap();
                hashmap5.put("userid", YunQueApplication.userPreferences.getString("account_id", ""));
                hashmap5.put("action", "addfavorites");
                hashmap5.put("fid", (new StringBuilder(String.valueOf(activity.cloudFile.getId()))).toString());
                hashmap5.put("key", QuerySigner.getInstance(activity).buildAuthQuery());
                hashmap4.put("value", hashmap5);
                (new FileOperationTask(activity, "addfavorites")).execute(new Map[] {
                    hashmap4
                });
            } else {
                Toast.makeText(activity, R.string.net_exception, Toast.LENGTH_SHORT).show();
                activity.loadingView.setVisibility(View.GONE);
            }
        } else if (activity.recycleButton == view) {
            // A file whose isPaused() returns true is sent action "truedel", any other file "del";
            // the task itself is labelled "del" in both cases.
            String s = "del";
            if (activity.cloudFile.isPaused())
                s = "truedel";
            if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                HashMap hashmap6 = new HashMap();
                hashmap6.put("url", "http://www.cloudapp.example/bqv2/fileaction.php");
                HashMap hashmap7 = new HashMap();
                hashmap7.put("userid", YunQueApplication.userPreferences.getString("account_id", ""));
                hashmap7.put("action", s);
                hashmap7.put("fid", (new StringBuilder(String.valueOf(activity.cloudFile.getId()))).toString());
                hashmap7.put("key", QuerySigner.getInstance(activity).buildAuthQuery());
                hashmap6.put("value", hashmap7);
                (new FileOperationTask(activity, "del")).execute(new Map[] {
                    hashmap6
                });
            } else {
                Toast.makeText(activity, R.string.net_exception, Toast.LENGTH_SHORT).show();
                activity.loadingView.setVisibility(View.GONE);
            }
        } else if (activity.backButton == view)
            activity.finish();
    }
}
