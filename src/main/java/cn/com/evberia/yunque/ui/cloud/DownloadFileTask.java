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

/**
 * Downloads one file in the background. The parameters are the URL and the file name within the
 * download folder.
 */
final class DownloadFileTask extends AsyncTask
{
  final CloudDiskFileList activity;

  DownloadFileTask(CloudDiskFileList paramCloudDiskFileList)
  {
    this.activity = paramCloudDiskFileList;
  }

  private static boolean isInsideDirectory(File paramDirectory, File paramFile)
    throws IOException
  {
    // The trailing separator keeps a sibling such as "/a/bc" from matching the directory "/a/b".
    String str = paramDirectory.getCanonicalPath() + File.separator;
    return paramFile.getCanonicalPath().startsWith(str);
  }

  private Boolean downloadFile(String[] paramArrayOfString)
  {
    Boolean localBoolean;
    try
    {
      URL localURL = new URL(paramArrayOfString[0]);
      URLConnection localURLConnection = localURL.openConnection();
      localURLConnection.connect();
      // The length comes from this first connection; the body is read through a second one opened
      // by openStream.
      int i = localURLConnection.getContentLength();
      Log.d(CloudDiskFileList.TAG, "文件大小: " + i);
      BufferedInputStream localBufferedInputStream = new BufferedInputStream(localURL.openStream());
      File localFile1 = new File("/sdcard/云雀网盘/");
      if (!localFile1.exists())
        localFile1.mkdirs();
      File localFile2 = new File(localFile1, paramArrayOfString[1]);
      // A name containing ".." or other path segments that leads outside the folder is rejected
      // before anything is written.
      if (!isInsideDirectory(localFile1, localFile2))
      {
        localBufferedInputStream.close();
        throw new IOException("Invalid file name: " + paramArrayOfString[1]);
      }
      if (!localFile2.exists())
        localFile2.createNewFile();
      FileOutputStream localFileOutputStream = null;
      try
      {
        localFileOutputStream = new FileOutputStream(localFile2);
        byte[] arrayOfByte = new byte[1024];
        int j = 0;
        long k = 0L;
        while (true)
        {
          j = localBufferedInputStream.read(arrayOfByte);
          if (j == -1)
            break;
          k += j;
          // k is a long so 100 * k cannot overflow; for example 512000 of 1024000 bytes gives 50.
          if (i > 0)
            publishProgress(new String[] { "" + (int)(100L * k / i) });
          localFileOutputStream.write(arrayOfByte, 0, j);
        }
        localFileOutputStream.flush();
      }
      finally
      {
        if (localFileOutputStream != null)
          localFileOutputStream.close();
        localBufferedInputStream.close();
      }
      localBoolean = true;
    }
    catch (Exception localException)
    {
      Log.d("error", String.valueOf(localException));
      localBoolean = false;
    }
    return localBoolean;
  }

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return downloadFile((String[])paramArrayOfObject);
  }

  protected final void onPostExecute(Object paramObject)
  {
    Boolean localBoolean = (Boolean)paramObject;
    this.activity.dismissDialog(0);
    // The next button is clicked whatever the result.
    this.activity.nextButton.performClick();
    if (localBoolean.booleanValue())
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

  protected final void onProgressUpdate(Object[] paramArrayOfObject)
  {
    String[] arrayOfString = (String[])paramArrayOfObject;
    this.activity.progressDialog.setProgress(Integer.parseInt(arrayOfString[0]));
  }
}
