/*
 * Downloads the update package into the owner task's apkFile on a background thread and advances
 * the owner's progress dialog as bytes arrive. On success it posts InstallRunnable to the owner's
 * mainHandler. On a protocol or I/O error it posts ApkDownloadFailedRunnable instead, so all
 * follow-up UI work runs on the main thread. The owner's apkFile, progressDialog, apkSize and
 * mainHandler must be set before start(), because run reads them without checks.
 */
package cn.com.evberia.yunque.service;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

import cn.com.evberia.yunque.utils.FileUtils;

/**
 * apk下载线程
 *
 */
final class ApkDownloadThread extends Thread
{
    /**
     * Task that supplies the target file, expected size, dialog and handler, and that receives the
     * outcome.
     */
    final UpdateCheckTask owner;
    private final String url;

    ApkDownloadThread(UpdateCheckTask task, String url)
    {
        super();
        owner = task;
        this.url = url;
    }

    /**
     * 下载更新包
     */
    @Override
    public final void run()
    {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpUriRequest httpUriRequest = new HttpGet(url);
        try
        {
            HttpResponse httpResponse = httpClient.execute(httpUriRequest);
            // an error answer is no update package
            if(httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                throw new IOException("HTTP " + httpResponse.getStatusLine().getStatusCode());
            inputStream = httpResponse.getEntity().getContent();
            if(inputStream != null) {
                // An older file with the same name is deleted, so the new package is written into
                // an empty file.
                if(owner.apkFile.exists())
                {
                    owner.apkFile.delete();
                }
                try
                {
                    owner.apkFile.createNewFile();
                    // setReadable(true, false) grants read access to every user, not just the
                    // owner, so the installer started later can open the file even when it sits in
                    // the app's cache directory.
                    owner.apkFile.setReadable(true, false);
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
                // 下载APK文件
                fileOutputStream = new FileOutputStream(owner.apkFile);
                int downloadSize = 0;
                int totalSize = 0;
                // Reads in 50 KB (51200-byte) chunks; totalSize holds the count from the latest
                // read, not a running total.
                byte[] buffer = new byte[50 * 1024];
                while(true)
                {
                    totalSize = inputStream.read(buffer);
                    if(totalSize == -1)
                        break;
                    fileOutputStream.write(buffer, 0, totalSize);
                    downloadSize += totalSize;
                    // Percent is the running byte count over apkSize, e.g. 512000 of 1024000 gives
                    // 50; it only lines up when apkSize counts bytes.
                    owner.progressDialog.setProgress((int)((float)downloadSize / owner.apkSize * 100F));
                }
                // Set to 100 at end of stream, so the bar completes even when apkSize differs from
                // the real length.
                owner.progressDialog.setProgress(100);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            // Posting to mainHandler hands installation back to the main thread, which owns the
            // dialog and can start activities.
            owner.mainHandler.post(new InstallRunnable(owner));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            owner.mainHandler.post(new ApkDownloadFailedRunnable(owner));
        } catch (IOException e) {
            e.printStackTrace();
            owner.mainHandler.post(new ApkDownloadFailedRunnable(owner));
        } finally {
            // Runs on every path, including after the explicit close above, so neither stream
            // stays open after an exception.
            FileUtils.closeQuietly(fileOutputStream);
            FileUtils.closeQuietly(inputStream);
        }
    }
}
