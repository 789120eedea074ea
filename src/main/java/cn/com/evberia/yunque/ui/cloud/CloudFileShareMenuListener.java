/*
 * Closes the current dialog, then opens the share-options list for one Download in YunQueCloud;
 * CloudFileShareOptionListener handles the choice.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.evberia.yunque.model.Download;

import com.unicom.yunque.R;

final class CloudFileShareMenuListener implements DialogInterface.OnClickListener {
    final YunQueCloud cloud;
    private final Download file;

    CloudFileShareMenuListener(YunQueCloud yunQueCloud, Download download) {
        cloud = yunQueCloud;
        file = download;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The old dialog is dismissed before the new one is built, so only the options list
        // remains on screen.
        dialoginterface.dismiss();
        String as[] = cloud.getResources().getStringArray(R.array.share_file_item);
        (new AlertDialog.Builder(cloud)).setTitle(R.string.share_file_title).setNegativeButton(R.string.CancelButton, null).setItems(as, new CloudFileShareOptionListener(this, file)).create().show();
    }
}
