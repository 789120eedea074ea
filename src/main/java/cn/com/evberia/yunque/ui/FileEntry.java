/*
 * Holds one scanned file's name, byte size, formatted modified time and extension.
 */
package cn.com.evberia.yunque.ui;

/**
 * 这个类用来表示一个文件对象 单位为byte
 */
final class FileEntry {
	String name;
	long size;
	String modifiedTime;
	String extension;

	FileEntry(final BeeCloudLocalFile argFile) {
		activity = argFile;
	}

	final BeeCloudLocalFile activity;
}
