/*
 * Fetches one URL for BeeCloudDownloadService on a background thread. It opens a GET connection,
 * stores the reported content length in the service's fileSize and broadcasts a starting intent
 * with that size. It then hands the response stream and a file named after service.name to the
 * service's writeStream. Malformed URLs and I/O errors send what -110 to the service's handler,
 * which DownloadHandler treats as failure.
 */
package cn.com.evberia.yunque.service;

import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread {  
  
    final BeeCloudDownloadService service;
    private String url;  
    private String action;  
    
    /**
     * 这个是构造方法
     */
    DownloadThread(BeeCloudDownloadService service, String path, String action) {
        super();
        this.service = service;
        this.url = path;  
        this.action = action;  
    }  

    /**
     * 驱动方法
     */
    @Override
    public final void run() {  
        try {  
            URL url = new URL(this.url);
            HttpURLConnection conn;
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            // getContentLength returns -1 when the server sends no length; that -1 is then the
            // size in this broadcast and in DownloadHandler's progress broadcasts.
            service.fileSize = conn.getContentLength();
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("download", true);
            intent.putExtra("size", service.fileSize);
            intent.putExtra("completed", false);
            service.sendBroadcast(intent);
            InputStream inputStream = conn.getInputStream();
            service.writeStream(BeeCloudDownloadService.createFile(service.getDirectory("/云雀/"), service.name), inputStream);  
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
            // obtainMessage with sendToTarget moves the failure report onto the handler's thread,
            // where the toast and stopSelf run.
            service.handler.obtainMessage(-110).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            service.handler.obtainMessage(-110).sendToTarget();
        }
    }
}
