/*
 * Orders Contact2 objects by the getDelimiter string, putting null or empty values last.
 */
package cn.com.evberia.yunque.utils;

import android.text.TextUtils;

import cn.com.evberia.yunque.model.Contact2;

import java.util.Comparator;

public final class PinyinComparator implements Comparator{

	@Override
	public final int compare(Object arg0, Object arg1) {
		String left=((Contact2)arg0).getDelimiter();
		String right=((Contact2)arg1).getDelimiter();
		// For example, the values "b", "" and "a" sort as "a", "b", ""; two empty values compare
		// equal.
		if (TextUtils.isEmpty(left) && TextUtils.isEmpty(right)) {
			return 0;
		}else if (TextUtils.isEmpty(left)) {
			return 1;
		}else if (TextUtils.isEmpty(right)) {
			return -1;
		}
		return left.compareTo(right);
	}

}
