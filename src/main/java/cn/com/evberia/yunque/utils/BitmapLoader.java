/*
 * Loads images by key with a memory cache and a file cache on external storage. loadBitmap answers
 * from a synchronized map of soft references while the bitmap is still held. Otherwise it queues a
 * BitmapDownloadTask on a five-thread pool and returns null, and the listener is called later on
 * the handler's thread. The download task reads baseUrl, cacheDir, relativeDir, cache and handler
 * directly, and it uses saveStream and getDirectory to write the file.
 */
package cn.com.evberia.yunque.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapLoader
{
  private int bufferSize = 4096;
  private String storageRoot;
  /**
   * Values are SoftReference<Bitmap>; the garbage collector may clear them under memory pressure,
   * and loadBitmap then treats the key as a miss.
   */
  public Map cache = Collections.synchronizedMap(new HashMap());
  private ExecutorService executor = Executors.newFixedThreadPool(5);
  /**
   * new Handler() binds to the Looper of the constructing thread, so the loader must be built on a
   * thread with a Looper, and callbacks run there.
   */
  final Handler handler = new Handler();
  String cacheDir;
  String relativeDir;
  String baseUrl = "http://www.media.example/notepad/";

  public BitmapLoader(Context context)
  {
    this.relativeDir = ("Android/data/" + context.getPackageName() + "/notepad/");
    this.storageRoot = (Environment.getExternalStorageDirectory() + "/");
    this.cacheDir = (this.storageRoot + this.relativeDir);
    Log.d("AsyncMediaLoader", this.cacheDir);
  }

  public final Bitmap loadBitmap(String imageKey, BitmapLoadListener loadListener)
  {
    if (this.cache.containsKey(imageKey))
    {
      SoftReference bitmapRef = (SoftReference)this.cache.get(imageKey);
      if (bitmapRef.get() != null)
        return (Bitmap)bitmapRef.get();
    }
    // Each miss submits its own task, so two calls for the same key before the first finishes
    // download it twice.
    this.executor.submit(new BitmapDownloadTask(this, imageKey, loadListener));
    return null;
  }

  /**
   * Copies in bufferSize chunks. Errors are printed and the partial file is deleted; the file
   * object is still returned. The input stream is left open.
   */
  public final File saveStream(File targetFile, InputStream inStream)
  {
    OutputStream outStream = null;
    try
    {
      outStream = new FileOutputStream(targetFile);
      byte[] buffer = new byte[this.bufferSize];
      int bytesRead;
      while ((bytesRead = inStream.read(buffer)) != -1)
        outStream.write(buffer, 0, bytesRead);
      outStream.flush();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      targetFile.delete();
    }
    finally
    {
      if (outStream != null)
        try
        {
          outStream.close();
        }
        catch (IOException closeError)
        {
          closeError.printStackTrace();
        }
    }
    return targetFile;
  }

  /**
   * mkdirs creates every missing directory level. Its result is ignored, so a failure is not
   * reported.
   */
  public final File getDirectory(String subPath)
  {
    File folder = new File(this.storageRoot + subPath);
    folder.mkdirs();
    return folder;
  }
}
