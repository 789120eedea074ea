package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;

final class CloudFileShareOptionListener implements android.content.DialogInterface.OnClickListener {
    final CloudFileShareMenuListener menu;
    private final Download file;

    CloudFileShareOptionListener(CloudFileShareMenuListener cloudfileshareListener, Download download) {
        menu = cloudfileshareListener;
        file = download;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (i == 0) {
            Intent intent = new Intent(menu.cloud, ContactPickerEx.class);
            intent.setAction("pick_phone");
            menu.cloud.startActivityForResult(intent, 1001);
        } else if (i == 1) {
            String s = (new StringBuilder("\u6211\u7528\u4e91\u96c0\u5206\u4eab\u4e86\u6587\u4ef6\u300a")).append(file.getPath()).append("\u300b\u7ed9\u4f60\uff0c\u5feb\u770b\u770b\u5427!").toString();
            String s1 = file.getSummary();
            Intent intent1 = new Intent("android.intent.action.SEND");
            intent1.setType("plain/text");
            intent1.putExtra("android.intent.extra.EMAIL", new String[] {
                    ""
            });
            intent1.putExtra("android.intent.extra.SUBJECT", s);
            intent1.putExtra("android.intent.extra.TEXT", s1);
            menu.cloud.startActivity(Intent.createChooser(intent1, "\u53d1\u9001\u90ae\u4ef6..."));
        } else if (i == 2) {
            Intent intent2 = new Intent(menu.cloud, ContactPickerEx.class);
            intent2.setAction("pick_phone");
            menu.cloud.startActivityForResult(intent2, 1000);
        } else {
            dialoginterface.cancel();
        }
    }
}
