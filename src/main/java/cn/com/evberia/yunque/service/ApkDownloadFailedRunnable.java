package cn.com.evberia.yunque.service;

import android.widget.Toast;

/**
 * 更新包下载失败：关闭进度框并提示
 */
final class ApkDownloadFailedRunnable implements Runnable
{
    final UpdateCheckTask owner;

    ApkDownloadFailedRunnable(UpdateCheckTask task)
    {
        owner = task;
    }

    @Override
    public final void run()
    {
        owner.progressDialog.cancel();
        Toast.makeText(owner.context, "下载失败", Toast.LENGTH_LONG).show();
    }
}
