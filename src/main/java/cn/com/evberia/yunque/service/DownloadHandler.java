/*
 * Turns download messages into broadcasts and toasts on the handler's thread, keyed by what. Code
 * 0 reports progress from arg1 together with the service's fileSize. Code 100 reports completion
 * with the saved file path. Code -110 reports failure. Both 100 and -110 remove the service's
 * current name from its downloading collection and stop the service. Other codes are ignored.
 */
package cn.com.evberia.yunque.service;

import android.widget.Toast;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.evberia.yunque.utils.UiHelper;

/**
 * 下载消息处理
 */
final class DownloadHandler extends Handler
{
    final BeeCloudDownloadService service;

    DownloadHandler(BeeCloudDownloadService s)
    {
        super();
        service = s;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (message.what == 0)
        {
            Intent intent = new Intent();
            // Each broadcast uses the service's action and sets download to true, so receivers can
            // tell download events apart.
            intent.setAction(service.action);
            intent.putExtra("progress", message.arg1);
            intent.putExtra("completed", false);
            intent.putExtra("size", service.fileSize);
            intent.putExtra("download", true);
            service.sendBroadcast(intent);
        } else if (message.what == 100)
        {
            Intent intent = new Intent();
            intent.setAction(service.action);
            intent.putExtra("download", true);
            intent.putExtra("completed", true);
            // The path is savePath and name joined with no separator, so savePath needs its own
            // trailing separator.
            intent.putExtra("file", (new StringBuilder(String.valueOf(service.savePath))).append(service.name).toString());
            UiHelper.getInstance(service.context);
            UiHelper.showToast((new StringBuilder("\u6587\u4EF6")).append(service.name).append("\u5DF2\u5B8C\u6210\u4E0B\u8F7D,  \u5730\u5740\u662F").append(service.savePath).append(service.name).toString(), Toast.LENGTH_LONG);
            service.sendBroadcast(intent);
            service.downloading.remove(service.name);
            service.stopSelf();
        } else
        if (message.what == -110)
        {
            UiHelper.getInstance(service.context);
            UiHelper.showToast((new StringBuilder("\u6587\u4EF6")).append(service.name).append("\u4E0B\u8F7D\u5931\u8D25").toString(), Toast.LENGTH_LONG);
            service.downloading.remove(service.name);
            service.stopSelf();
        }
    }
}
