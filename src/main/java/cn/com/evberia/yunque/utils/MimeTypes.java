package cn.com.evberia.yunque.utils;

import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按扩展名取文件的 MIME 类型
 */
public final class MimeTypes {

	public static String getMimeType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = dot < 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		return type == null ? "application/octet-stream" : type;
	}
}
