/*
 * Describes one file part of a form upload: the field name, the file name, the content type, and
 * an input stream opened on the file when the object is built.
 */
package cn.com.evberia.yunque.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 上传文件类
 * 
 */
public final class UploadFile {

	/**
	 * 名称
	 */
	private String name;
	/**
	 * 文件名
	 */
	private String fileName;
	/**
	 * 内容类型
	 */
	private String contentType = "application/octet-stream";

	private File file;

	private InputStream inputStream;

	private byte[] data;


	public UploadFile(String name,File file,String fileName,String contentType) {
		this.name = name;
		this.fileName = fileName;
		this.file = file;
		// A missing file is only logged; the object is still built with a null stream, so callers
		// of getInputStream must handle null.
		try {
			inputStream = new java.io.FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A null contentType keeps the default application/octet-stream.
		if (contentType != null)
			this.contentType = contentType;
	}

	public final File getFile() {
		return file;
	}

	public final InputStream getInputStream() {
		return inputStream;
	}

	public final byte[] getData() {
		return data;
	}

	public final String getName() {
		return name;
	}

	public final String getFileName() {
		return fileName;
	}

	public final String getContentType() {
		return contentType;
	}
}
