/*
 * Acts on the share option chosen for a Download in YunQueCloud. Items 0 and 2 both open
 * ContactPickerEx to pick a phone number, with request codes 1001 and 1000, so YunQueCloud's
 * result handling can tell them apart. Item 1 opens an email chooser with the file path in the
 * subject and the summary as the body. Any other index cancels the dialog.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;

final class CloudFileShareOptionListener implements android.content.DialogInterface.OnClickListener {
    final CloudFileShareMenuListener menu;
    private final Download file;

    CloudFileShareOptionListener(CloudFileShareMenuListener shareMenu, Download download) {
        menu = shareMenu;
        file = download;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent smsPickIntent = new Intent(menu.cloud, ContactPickerEx.class);
            smsPickIntent.setAction("pick_phone");
            menu.cloud.startActivityForResult(smsPickIntent, 1001);
        } else if (which == 1) {
            // The subject wraps getPath() between two fixed text fragments; the same layout
            // appears in ShareDialogClickListener.
            String subject = (new StringBuilder("\u6211\u7528\u4e91\u96c0\u5206\u4eab\u4e86\u6587\u4ef6\u300a")).append(file.getPath()).append("\u300b\u7ed9\u4f60\uff0c\u5feb\u770b\u770b\u5427!").toString();
            String body = file.getSummary();
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.setType("plain/text");
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[] {
                    ""
            });
            emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
            emailIntent.putExtra("android.intent.extra.TEXT", body);
            menu.cloud.startActivity(Intent.createChooser(emailIntent, "\u53d1\u9001\u90ae\u4ef6..."));
        } else if (which == 2) {
            Intent userPickIntent = new Intent(menu.cloud, ContactPickerEx.class);
            userPickIntent.setAction("pick_phone");
            menu.cloud.startActivityForResult(userPickIntent, 1000);
        } else {
            // An index outside 0 to 2, such as 3, ends up here.
            dialog.cancel();
        }
    }
}
