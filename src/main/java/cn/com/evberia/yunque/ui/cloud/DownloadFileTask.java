/*
 * Downloads one file in the background into a fixed folder on the SD card for CloudDiskFileList.
 * Meanwhile it shows the activity's dialog 0 and feeds its progressDialog with percentages.
 * execute takes the URL and then the target file name. The Boolean result picks the toast shown
 * after the dialog is closed and nextButton is clicked.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

final class DownloadFileTask extends AsyncTask
{
  final CloudDiskFileList activity;

  DownloadFileTask(CloudDiskFileList listActivity)
  {
    this.activity = listActivity;
  }

  /**
   * The separator is appended so a sibling such as "/a/dirX/f" does not pass as inside "/a/dir";
   * canonical paths resolve ".." first, so a name like "../f" is refused.
   */
  private static boolean isInsideDirectory(File baseDir, File candidate)
    throws IOException
  {
    String basePath = baseDir.getCanonicalPath() + File.separator;
    return candidate.getCanonicalPath().startsWith(basePath);
  }

  private Boolean downloadFile(String[] urlAndName)
  {
    Boolean succeeded;
    try
    {
      URL fileUrl = new URL(urlAndName[0]);
      URLConnection urlConnection = fileUrl.openConnection();
      urlConnection.connect();
      // getContentLength gives -1 when the server sends no length, which turns off the progress
      // updates below.
      int contentLength = urlConnection.getContentLength();
      Log.d(CloudDiskFileList.TAG, "文件大小: " + contentLength);
      BufferedInputStream input = new BufferedInputStream(fileUrl.openStream());
      File downloadDir = new File("/sdcard/云雀网盘/");
      if (!downloadDir.exists())
        downloadDir.mkdirs();
      // The target is resolved and checked before the file is created, so a name that leads out of
      // the folder writes nothing.
      File outFile = new File(downloadDir, urlAndName[1]);
      if (!isInsideDirectory(downloadDir, outFile))
      {
        input.close();
        throw new IOException("Invalid file name: " + urlAndName[1]);
      }
      if (!outFile.exists())
        outFile.createNewFile();
      FileOutputStream output = null;
      try
      {
        output = new FileOutputStream(outFile);
        byte[] buffer = new byte[1024];
        int bytesRead = 0;
        long totalRead = 0L;
        while (true)
        {
          bytesRead = input.read(buffer);
          if (bytesRead == -1)
            break;
          totalRead += bytesRead;
          // totalRead is a long so 100 * totalRead cannot overflow; for example 512000 of 1024000 bytes gives 50.
          if (contentLength > 0)
            publishProgress(new String[] { "" + (int)(100L * totalRead / contentLength) });
          output.write(buffer, 0, bytesRead);
        }
        output.flush();
      }
      finally
      {
        if (output != null)
          output.close();
        input.close();
      }
      succeeded = true;
    }
    catch (Exception e)
    {
      Log.d("error", String.valueOf(e));
      succeeded = false;
    }
    return succeeded;
  }

  protected final Object doInBackground(Object[] params)
  {
    // params are the execute arguments: index 0 is the URL and index 1 is the file name.
    return downloadFile((String[])params);
  }

  protected final void onPostExecute(Object outcome)
  {
    Boolean downloaded = (Boolean)outcome;
    // The dialog is closed before the result is checked, so it goes away on failure too.
    this.activity.dismissDialog(0);
    this.activity.nextButton.performClick();
    if (downloaded.booleanValue())
    {
      Toast.makeText(this.activity, "已经下载到SD卡的“云雀网盘”目录中", Toast.LENGTH_SHORT).show();
      return;
    }
    Toast.makeText(this.activity, "下载出错，请检查你的SD卡是否插入", Toast.LENGTH_SHORT).show();
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.activity.showDialog(0);
  }

  protected final void onProgressUpdate(Object[] values)
  {
    String[] progress = (String[])values;
    // Values arrive as strings and are parsed back to the 0 to 100 percentage.
    this.activity.progressDialog.setProgress(Integer.parseInt(progress[0]));
  }
}
