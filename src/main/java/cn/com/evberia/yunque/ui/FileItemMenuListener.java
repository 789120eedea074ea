/*
 * Handles the taps in the popup menu opened for one file in BeeCloudWebFile: open, download or
 * cancel. onClick looks up the ArticleInfo in the activity's fileList and acts by the id of the
 * tapped view. Open shows the file URL in WebViewActivity. Download starts BeeCloudDownloadService
 * with extras chosen by the file's subtitle, or type. Cancel only closes the popup, and each
 * branch closes it after acting. Open and download first need a network, and download also needs a
 * mounted SD card; otherwise a toast explains why nothing happened.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.ArticleInfo;
import cn.com.evberia.yunque.service.BeeCloudDownloadService;
import cn.com.evberia.yunque.utils.NetworkUtils;

final class FileItemMenuListener implements android.view.View.OnClickListener {

    FileItemMenuListener(BeeCloudWebFile fileBrowser, int itemPosition, long rowId) {
        activity = fileBrowser;
        position = itemPosition;
        itemId = rowId;
    }
    /**
     * Safe to call when the popup was never created or has already been closed; it only dismisses
     * a showing popup.
     */
    private void dismissPopup() {

        if (activity.popupWindow != null
                && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
    public final void onClick(View view) {
        // The entry is looked up by itemId cast to int, not by position, so itemId must be a valid
        // index into fileList.
        ArticleInfo articleInfo = (ArticleInfo) activity.fileList
                .get((int) itemId);
        String fileUrl = articleInfo.getImageUrl();
        String fileTitle = articleInfo.getTitle();
        // This listener's own class name goes to putDownloadExtras along with the URL, the title
        // and a receiver action string.
        String className = getClass().getName();
        switch (view.getId()) {
            case com.unicom.yunque.R.id.beecloudlist_item_pop_open:
                if (NetworkUtils.isNetworkAvailable(activity
                        .getApplicationContext())) {
                    // The file URL sits in the imageUrl field, and the title becomes the
                    // WebViewActivity page label.
                    String url = articleInfo.getImageUrl();
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("KEY_URL", url);
                    intent.putExtra("KEY_LABLE_TITLE", articleInfo.getTitle());
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, com.unicom.yunque.R.string.net_exception, Toast.LENGTH_LONG).show();
                }
                dismissPopup();
                break;
            case com.unicom.yunque.R.id.beecloudlist_item_pop_download:
                if (NetworkUtils.isNetworkAvailable(activity
                        .getApplicationContext())) {
                    if(YunQueApplication.isSdCardMounted()){
                    // png, jpeg, mpg and jpg skip this block and go to the media branch below.
                    // Everything else is sorted here by type. Note that "mp4" and "3gp" are
                    // handled inside, not with mpg.
                    if (!articleInfo.getSubtitle()
                                .equals("png")
                                && !articleInfo.getSubtitle().equals(
                                        "jpeg")
                                && !articleInfo.getSubtitle().equals(
                                        "mpg")
                                && !articleInfo.getSubtitle().equals(
                                        "jpg")) {
                            // The mp4/3gp, mp3 and txt/pdf branches all build the same request
                            // through putDownloadExtras with the BeeCloud_Receiver_download
                            // action. They differ only in the variable name.
                            if (articleInfo.getSubtitle().equals(
                                    "mp4")
                                    || articleInfo.getSubtitle().equals(
                                            "3gp")) {
                                Intent intent = new Intent(
                                        activity,
                                        BeeCloudDownloadService.class);
                                BeeCloudWebFile.putDownloadExtras(intent, fileUrl, fileTitle,
                                        "android.intent.action.BeeCloud_Receiver_download",
                                        className);
                                activity.startService(intent);
                            } else if (articleInfo.getSubtitle()
                                    .equals("mp3")) {
                                Intent audioIntent = new Intent(
                                        activity,
                                        BeeCloudDownloadService.class);
                                BeeCloudWebFile.putDownloadExtras(audioIntent, fileUrl, fileTitle,
                                        "android.intent.action.BeeCloud_Receiver_download",
                                        className);
                                activity.startService(audioIntent);
                            } else if (articleInfo.getSubtitle()
                                    .equals("txt")
                                    || articleInfo.getSubtitle()
                                            .equals("pdf")) {
                                Intent textIntent = new Intent(
                                        activity,
                                        BeeCloudDownloadService.class);
                                BeeCloudWebFile.putDownloadExtras(textIntent, fileUrl, fileTitle,
                                        "android.intent.action.BeeCloud_Receiver_download",
                                        className);
                                activity.startService(textIntent);
                            } else if (articleInfo.getSubtitle()
                                    .equals("apk")) {
                                // An apk download sets url and name directly and asks for the
                                // BeeCloud_RECEIVER action instead of the one passed to
                                // putDownloadExtras.
                                Intent apkIntent = new Intent(
                                        activity,
                                        BeeCloudDownloadService.class);
                                apkIntent.putExtra("url", articleInfo
                                        .getImageUrl());
                                apkIntent.putExtra("name", articleInfo
                                        .getTitle());
                                apkIntent
                                        .putExtra(
                                                "action",
                                                "android.intent.action.BeeCloud_RECEIVER");
                                activity.startService(apkIntent);
                            } else {

                                // Any other type, including a subtitle matched by no branch above,
                                // sets url and name with an empty action and skips the
                                // putDownloadExtras helper.
                                Intent otherIntent = new Intent(
                                        activity,
                                        BeeCloudDownloadService.class);
                                otherIntent.putExtra("url", articleInfo
                                        .getImageUrl());
                                otherIntent.putExtra("name", articleInfo
                                        .getTitle());
                                otherIntent.putExtra("action", "");
                                activity.startService(otherIntent);
                            }

                    } else {
                        // Reached for png, jpeg, mpg and jpg. It sends the same request as the
                        // mp4, mp3 and text branches.
                        Intent mediaIntent = new Intent(
                                activity,
                                BeeCloudDownloadService.class);
                        BeeCloudWebFile.putDownloadExtras(mediaIntent, fileUrl, fileTitle,
                                "android.intent.action.BeeCloud_Receiver_download",
                                className);
                        activity.startService(mediaIntent);
                    }
                    }else{
                        Toast.makeText(
                                activity,
                                "SDCard卡已拔出，无法下载保存到本地",
                                Toast.LENGTH_LONG).show();
                                }
                } else {
                    Toast
                            .makeText(
                                    activity,
                                    com.unicom.yunque.R.string.net_exception,
                                    Toast.LENGTH_LONG).show();
                }
                dismissPopup();
                break;
            case com.unicom.yunque.R.id.beecloudlist_item_pop_cancel:
                dismissPopup();
                break;
        }
    }

    final BeeCloudWebFile activity;
    /**
     * position is stored but not read in onClick; itemId chooses the entry.
     */
    int position;
    long itemId;
}
