/*
 * Runs on the main thread after a finished download: it closes the progress dialog and asks the
 * system to open apkFile as an Android package, which brings up the install prompt.
 */
package cn.com.evberia.yunque.service;

import android.content.Intent;
import android.net.Uri;

/**
 * 更新安装线程
 */
final class InstallRunnable implements Runnable
{
    final UpdateCheckTask owner;

    InstallRunnable(UpdateCheckTask task)
    {
        owner = task;
    }

    @Override
    public final void run()
    {
        owner.progressDialog.cancel();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(owner.apkFile), "application/vnd.android.package-archive");
        owner.context.startActivity(intent);
    }
}
