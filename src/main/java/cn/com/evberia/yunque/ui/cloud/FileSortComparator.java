/*
 * Orders File objects so directories come before regular files, and otherwise by case-sensitive
 * name; for example, folder "b" sorts before file "a".
 */
package cn.com.evberia.yunque.ui.cloud;

import java.io.File;
import java.util.Comparator;

final class FileSortComparator implements Comparator<Object> {

	final CloudDiskFilePicker picker;

	FileSortComparator(CloudDiskFilePicker picker) {
		this.picker = picker;
	}
	
	@Override
	public final int compare(Object file1, Object file2) {
		File f1 = (File)file1, f2 = (File)file2;
		
		if (f1.isDirectory() && f2.isFile())
			return -1;
		if (f2.isDirectory() && f1.isFile())
			return 1;
		return f1.getName().compareTo(f2.getName());
	}
}
