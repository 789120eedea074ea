package cn.com.evberia.yunque.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads, stores and decodes one bitmap, then posts the result to the loader's handler.
 */
final class BitmapDownloadTask
  implements Runnable
{
  final BitmapLoader loader;
  private final String key;
  private final BitmapLoadListener callback;

  BitmapDownloadTask(BitmapLoader paramBitmapLoader, String paramString, BitmapLoadListener paramBitmapLoadListener)
  {
    this.loader = paramBitmapLoader;
    this.key = paramString;
    this.callback = paramBitmapLoadListener;
  }

  @Override
  public final void run()
  {
    try
    {
      // The key is appended unchanged to both the URL and the cache path, so it must be usable as
      // a file name.
      String str1 = this.loader.baseUrl + this.key;
      // This is the same file as localFile below, because cacheDir equals storageRoot +
      // relativeDir.
      String str2 = this.loader.cacheDir + this.key;
      HttpURLConnection localHttpURLConnection = null;
      InputStream localInputStream = null;
      try
      {
        localHttpURLConnection = (HttpURLConnection)new URL(str1).openConnection();
        // A 5-second timeout is set for both connecting and reading.
        localHttpURLConnection.setConnectTimeout(5000);
        localHttpURLConnection.setReadTimeout(5000);
        localHttpURLConnection.setRequestMethod("GET");
        localInputStream = localHttpURLConnection.getInputStream();
        BitmapLoader localBitmapLoader = this.loader;
        File localDir = this.loader.getDirectory(this.loader.relativeDir);
        File localFile = new File(localDir, this.key);
        // An existing file is deleted and recreated so the new download fully replaces it.
        if (localFile.exists())
        {
          if (localFile.delete())
            localFile.createNewFile();
        }
        else
          localFile.createNewFile();
        localBitmapLoader.saveStream(localFile, localInputStream);
      }
      catch (MalformedURLException localMalformedURLException)
      {
        localMalformedURLException.printStackTrace();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
      finally
      {
        if (localInputStream != null)
        {
          try
          {
            localInputStream.close();
          }
          catch (IOException localCloseException)
          {
            localCloseException.printStackTrace();
          }
        }
        if (localHttpURLConnection != null)
          localHttpURLConnection.disconnect();
      }
      // Decoding runs even after a failed download, so it may read an older file. With no file, a
      // null bitmap is cached and delivered.
      BitmapFactory.Options localOptions = new BitmapFactory.Options();
      // Each dimension is divided by 16. For example, 1600x1200 decodes to 100x75, 1/256 of the
      // pixels.
      localOptions.inSampleSize = 16;
      Bitmap localBitmap = BitmapFactory.decodeFile(str2, localOptions);
      this.loader.cache.put(this.key, new SoftReference(localBitmap));
      this.loader.handler.post(new BitmapCallbackTask(this, this.callback, localBitmap, this.key));
      return;
    }
    catch (Exception localException)
    {
      throw new RuntimeException(localException);
    }
  }
}
