/*
 * Acts on the share option chosen in the dialog opened by CloudDiskWebViewClickListener, for the
 * activity's current cloud file. Items 0 and 2 open ContactPickerEx to pick a phone number, with
 * request codes 2 and 1, so the activity's result handling can tell them apart. Item 1 opens an
 * email chooser with the file path in the subject and the summary as the body. Any other index
 * cancels the dialog.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.ui.picker.ContactPickerEx;

final class ShareDialogClickListener implements DialogInterface.OnClickListener {
    final CloudDiskWebViewClickListener owner;

    ShareDialogClickListener(CloudDiskWebViewClickListener listener) {
        owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(owner.activity, ContactPickerEx.class);
            intent.setAction("pick_phone");
            owner.activity.startActivityForResult(intent, 2);
        } else if (which == 1) {
            // The subject wraps the file path between two fixed text fragments; the same layout is
            // used by the share menu in YunQueCloud.
            String subject = (new StringBuilder("\u6211\u7528\u4e91\u96c0\u5206\u4eab\u4e86\u6587\u4ef6\u300a")).append(owner.activity.cloudFile.getPath()).append("\u300b\u7ed9\u4f60\uff0c\u5feb\u770b\u770b\u5427!").toString();
            String summary = owner.activity.cloudFile.getSummary();
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.setType("plain/text");
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[] {
                ""
            });
            emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
            emailIntent.putExtra("android.intent.extra.TEXT", summary);
            owner.activity.startActivity(Intent.createChooser(emailIntent, "\u53d1\u9001\u90ae\u4ef6..."));
        } else if (which == 2) {
            Intent pickerIntent = new Intent(owner.activity, ContactPickerEx.class);
            pickerIntent.setAction("pick_phone");
            owner.activity.startActivityForResult(pickerIntent, 1);
        } else {
            // An index outside 0 to 2 ends up here and cancels the dialog.
            dialog.cancel();
        }
    }
}
