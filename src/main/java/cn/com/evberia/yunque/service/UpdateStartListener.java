/*
 * Starts the package download when the user accepts the update offer. It picks where apkFile will
 * live, shows a progress dialog titled with the file name and carrying the update message, and
 * starts ApkDownloadThread. apkFile and progressDialog are set on the owner task before the thread
 * starts, because the thread reads them from there.
 */
package cn.com.evberia.yunque.service;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import cn.com.evberia.yunque.YunQueApplication;

import java.io.File;

final class UpdateStartListener implements DialogInterface.OnClickListener
{
    final UpdateCheckTask owner;
    private final String fileName;

    UpdateStartListener(UpdateCheckTask task, String fileName)
    {
        owner = task;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        // Uses the external storage root when an SD card is mounted, otherwise the app's cache
        // directory.
        if(YunQueApplication.isSdCardMounted())
            owner.apkFile = new File(Environment.getExternalStorageDirectory(), fileName);
        else
            owner.apkFile = new File(owner.context.getCacheDir(), fileName);
        owner.progressDialog = new ProgressDialog(owner.context);
        // Not cancelable, so the user can't dismiss the dialog with back while the download runs.
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.setTitle((new StringBuilder("\u4E0B\u8F7D\u5B89\u88C5\u5305\uFF1A")).append(fileName).toString());
        owner.progressDialog.setMessage(owner.message);
        owner.progressDialog.setProgressStyle(1);
        owner.progressDialog.show();
        ApkDownloadThread downloadThread = new ApkDownloadThread(owner, owner.apkUrl);
        downloadThread.start();
    }
}
