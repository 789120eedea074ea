package cn.com.evberia.yunque.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * <b>description:</b> 文件相关功能类
 */
public final class FileUtils {

	/** Closes c if it is not null; an error on closing is only printed. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * <b>function:</b> 复制文件
	 * @param src 源文件路径
	 * @param dst 目标文件路径
	 * @return 复制所用的时间
	 * @throws IOException 文件操作异常
	 */
	public static long copyFile(String src, String dst) throws IOException {
	    // Returns the elapsed milliseconds, not the byte count. An existing dst is overwritten.
	    long startTime = new Date().getTime();
	    FileInputStream input = new FileInputStream(new File(src));
	    FileOutputStream output = null;
	    try {
	    output = new FileOutputStream(new File(dst));
	    FileChannel inputChannel = input.getChannel();
	    FileChannel outputChannel = output.getChannel();
	    /** 20M分块 */
	    int blockSize = 20971520;
	    while(inputChannel.position() != inputChannel.size()) {
	      if((inputChannel.size() - inputChannel.position()) < blockSize) {
	        blockSize = (int) (inputChannel.size() - inputChannel.position());
	      }
	      inputChannel.transferTo(inputChannel.position(), blockSize, outputChannel);
	      // transferTo with an explicit position leaves the channel position unchanged, so it is
	      // advanced here.
	      inputChannel.position(inputChannel.position() + blockSize);
	    }
	    inputChannel.close();
	    outputChannel.close();
	    } finally {
	      input.close();
	      if (output != null) {
	        output.close();
	      }
	    }
	    long endTime = new Date().getTime();
	    return endTime - startTime;
	}
	
	/**
	 * <b>function:</b> 返回合适的大小显示
	 * @param size 文件大小
	 * @return 字符串
	 */
	public static String formatSize(float size) {
		DecimalFormat fnum = new DecimalFormat("#0.0");
		String unit = "B";
		// Exactly 1024 stays in bytes. Example: 1536 gives "1.5K".
		if (size > 1024) {
			if (size < (1024 * 1024)) {
				size = size / 1024f;
				unit = "K";
			} else if (size < (1024 * 1024 * 1024)) {
				size = size / (1024f * 1024f);
				unit = "M";
			} else {
				size = size / (1024f * 1024f * 1024f);
				unit = "G";
			}
		}
		return new StringBuilder().append(fnum.format(size)).append(unit).toString();
	}
	
	/**
	 * <b>function:</b> 保存文本数据
	 * @param context Context对象
	 * @param content 字符串内容
	 * @param fileName 文件名
	 * @return 是否成功，如果内容字符串为空，则返回失败
	 * @throws IOException 文件操作异常
	 */
	public static boolean saveTextToFilesDir(Context context, String content, String fileName) throws IOException {
		String path = context.getFilesDir().getAbsolutePath();
		File dir = null;
		File file = null;
		FileOutputStream fos = null;
		// Only null content returns false, and an empty string is still written.
		if (content == null) {
			return false;
		} else {
			dir = new File(path);
	        if (!dir.exists()) {
	            dir.mkdir();// 创建文件夹
	        }
	        file = new File(dir, fileName);            
			// Any existing file is replaced, and the content is written as UTF-8.
			fos = new FileOutputStream(file);
			try {
				fos.write(content.getBytes("UTF-8"));
			} finally {
				fos.close();
			}
			return true;
		}
	}
	
	/**
	 * <b>function:</b> 删除文件
	 * @param path 文件路径
	 * @return 是否成功
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		// A file that does not exist counts as deleted.
		if (file.exists()) {
			return file.delete();
		} else {
			return true;
		}
	}
}
