/*
 * Orders contact search hits for the result list. Name hits come before number hits. Within the
 * same kind, the earlier matchStart wins. With equal starts, a match that runs to the end of
 * displayName comes first, then the longer match, then displayName in natural String order.
 */
package cn.com.evberia.yunque.ui;

import java.util.Comparator;

final class ContactMatchComparator implements Comparator {
	final RecentCallLogList callLogList;

	ContactMatchComparator(RecentCallLogList logList) {
		callLogList = logList;
	}

	public final int compare(Object left, Object right) {
		int result = -1;
		ContactMatch leftMatch = (ContactMatch) left;
		ContactMatch rightMatch = (ContactMatch) right;
		if (leftMatch.matchedByName && rightMatch.matchedByName
				|| !leftMatch.matchedByName && !rightMatch.matchedByName) {
			if (leftMatch.matchStart == rightMatch.matchStart) {
				// When both matches end at the end of their displayName they compare as equal, so
				// the stable list sort keeps their current relative order.
				if (leftMatch.matchEnd == leftMatch.displayName.length()
						&& rightMatch.matchEnd == rightMatch.displayName
								.length()) {
					result = 0;
				} else if (leftMatch.matchEnd == leftMatch.displayName
						.length()
						&& rightMatch.matchEnd < rightMatch.displayName
								.length()) {
					result = -1;
				} else if (leftMatch.matchEnd < leftMatch.displayName
						.length()
						&& rightMatch.matchEnd == rightMatch.displayName
								.length()) {
					result = 1;
				} else {
					// Example: both start at 0, left ends at 3 in "abcdef" and right ends at 2 in
					// "abcd". Neither reaches the end, and the left span of 3 beats 2, so the
					// result is -1 and left sorts first.
					result = leftMatch.matchEnd - leftMatch.matchStart < rightMatch.matchEnd
							- rightMatch.matchStart ? 1 : leftMatch.matchEnd
							- leftMatch.matchStart > rightMatch.matchEnd
							- rightMatch.matchStart ? -1 : leftMatch.displayName
							.compareTo(rightMatch.displayName);
				}
			} else {
				if (leftMatch.matchStart < rightMatch.matchStart) {
					result = -1;
				} else if (leftMatch.matchStart > rightMatch.matchStart) {
					result = 1;
				} else {
					result = leftMatch.displayName
							.compareTo(rightMatch.displayName);
				}
			}
		} else {
			// With mixed kinds, the number hit always sorts after the name hit.
			if (!leftMatch.matchedByName) {
				result = 1;
			} else {
				result = -1;
			}
		}
		return result;
	}
}
