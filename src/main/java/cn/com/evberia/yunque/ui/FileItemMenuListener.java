package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.ArticleInfo;
import cn.com.evberia.yunque.service.BeeCloudDownloadService;
import cn.com.evberia.yunque.utils.NetworkUtils;

final class FileItemMenuListener implements android.view.View.OnClickListener {

    FileItemMenuListener(BeeCloudWebFile filebrowse, int i, long l) {
        activity = filebrowse;
        position = i;
        itemId = l;
    }
    private void dismissPopup() {

        if (activity.popupWindow != null
                && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
    public final void onClick(View view) {
        ArticleInfo articleInfo = (ArticleInfo) activity.fileList
                .get((int) itemId);
        String s = articleInfo.getImageUrl();
        String s2 = articleInfo.getTitle();
        String s3 = getClass().getName();
        switch (view.getId()) {
            case com.unicom.yunque.R.id.beecloudlist_item_pop_open:
                if (NetworkUtils.isNetworkAvailable(activity
                        .getApplicationContext())) {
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
                    if (!articleInfo.getSubtitle()
                                .equals("png")
                                && !articleInfo.getSubtitle().equals(
                                        "jpeg")
                                && !articleInfo.getSubtitle().equals(
                                        "mpg")
                                && !articleInfo.getSubtitle().equals(
                                        "jpg")) {
                            if (articleInfo.getSubtitle().equals(
                                    "mp4")
                                    || articleInfo.getSubtitle().equals(
                                            "3gp")) {
                                Intent intent = new Intent(
                                        activity,
                                        BeeCloudDownloadService.class);
                                BeeCloudWebFile.putDownloadExtras(intent, s, s2,
                                        "android.intent.action.BeeCloud_Receiver_download",
                                        s3);
                                activity.startService(intent);
                            } else if (articleInfo.getSubtitle()
                                    .equals("mp3")) {
                                Intent intent1 = new Intent(
                                        activity,
                                        BeeCloudDownloadService.class);
                                BeeCloudWebFile.putDownloadExtras(intent1, s, s2,
                                        "android.intent.action.BeeCloud_Receiver_download",
                                        s3);
                                activity.startService(intent1);
                            } else if (articleInfo.getSubtitle()
                                    .equals("txt")
                                    || articleInfo.getSubtitle()
                                            .equals("pdf")) {
                                Intent intent2 = new Intent(
                                        activity,
                                        BeeCloudDownloadService.class);
                                BeeCloudWebFile.putDownloadExtras(intent2, s, s2,
                                        "android.intent.action.BeeCloud_Receiver_download",
                                        s3);
                                activity.startService(intent2);
                            } else if (articleInfo.getSubtitle()
                                    .equals("apk")) {
                                Intent intent3 = new Intent(
                                        activity,
                                        BeeCloudDownloadService.class);
                                intent3.putExtra("url", articleInfo
                                        .getImageUrl());
                                intent3.putExtra("name", articleInfo
                                        .getTitle());
                                intent3
                                        .putExtra(
                                                "action",
                                                "android.intent.action.BeeCloud_RECEIVER");
                                activity.startService(intent3);
                            } else {

                                Intent intent4 = new Intent(
                                        activity,
                                        BeeCloudDownloadService.class);
                                intent4.putExtra("url", articleInfo
                                        .getImageUrl());
                                intent4.putExtra("name", articleInfo
                                        .getTitle());
                                intent4.putExtra("action", "");
                                activity.startService(intent4);
                            }

                    } else {
                        Intent intent5 = new Intent(
                                activity,
                                BeeCloudDownloadService.class);
                        BeeCloudWebFile.putDownloadExtras(intent5, s, s2,
                                "android.intent.action.BeeCloud_Receiver_download",
                                s3);
                        activity.startService(intent5);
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
    int position;
    long itemId;
}
