/*
 * Background job for one image key: it fetches baseUrl plus the key with HTTP GET, writes the body
 * into a file named by the key under the loader's directory, decodes that file at reduced size,
 * stores a soft reference in the shared cache and posts a BitmapCallbackTask to the loader's
 * handler. Download and file errors are only printed, so decoding still runs on whatever file is
 * present; if nothing decodes, null is cached and delivered.
 */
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

final class BitmapDownloadTask
  implements Runnable
{
  final BitmapLoader loader;
  private final String key;
  private final BitmapLoadListener callback;

  BitmapDownloadTask(BitmapLoader bitmapLoader, String imageKey, BitmapLoadListener listener)
  {
    this.loader = bitmapLoader;
    this.key = imageKey;
    this.callback = listener;
  }

  @Override
  public final void run()
  {
    try
    {
      String imageUrl = this.loader.baseUrl + this.key;
      // This is the same file as imageFile below, because cacheDir equals storageRoot +
      // relativeDir.
      String cachePath = this.loader.cacheDir + this.key;
      HttpURLConnection connection = null;
      InputStream inputStream = null;
      try
      {
        connection = (HttpURLConnection)new URL(imageUrl).openConnection();
        // A 5-second timeout is set for both connecting and reading.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod("GET");
        inputStream = connection.getInputStream();
        BitmapLoader bitmapLoader = this.loader;
        // getDirectory also creates any missing directory levels, so the file can be created on
        // first use.
        File targetDir = this.loader.getDirectory(this.loader.relativeDir);
        File imageFile = new File(targetDir, this.key);
        // An existing file is deleted and recreated; when the delete fails, the FileOutputStream
        // in saveStream still truncates it.
        if (imageFile.exists())
        {
          if (imageFile.delete())
            imageFile.createNewFile();
        }
        else
          imageFile.createNewFile();
        bitmapLoader.saveStream(imageFile, inputStream);
      }
      catch (MalformedURLException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (inputStream != null)
        {
          try
          {
            inputStream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        if (connection != null)
          connection.disconnect();
      }
      BitmapFactory.Options options = new BitmapFactory.Options();
      // inSampleSize 16 keeps one pixel in 16 on each axis, so a 1600x1200 image decodes to
      // 100x75, about 1/256 of the memory.
      options.inSampleSize = 16;
      Bitmap decodedBitmap = BitmapFactory.decodeFile(cachePath, options);
      this.loader.cache.put(this.key, new SoftReference(decodedBitmap));
      this.loader.handler.post(new BitmapCallbackTask(this, this.callback, decodedBitmap, this.key));
      return;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
}
