package cn.com.evberia.yunque.ui;

import java.util.Comparator;

final class ContactMatchComparator implements Comparator {
	final RecentCallLogList callLogList;

	ContactMatchComparator(RecentCallLogList recentcalllogview) {
		callLogList = recentcalllogview;
	}

	/**
	 * Name matches sort before number matches. Within one kind, an earlier matchStart comes first.
	 * With equal starts, a match ending at the end of displayName comes first.
	 */
	public final int compare(Object obj, Object obj1) {
		int i = -1;
		ContactMatch contactmatch = (ContactMatch) obj;
		ContactMatch contactmatch1 = (ContactMatch) obj1;
		if (contactmatch.matchedByName && contactmatch1.matchedByName
				|| !contactmatch.matchedByName && !contactmatch1.matchedByName) {
			if (contactmatch.matchStart == contactmatch1.matchStart) {
				if (contactmatch.matchEnd == contactmatch.displayName.length()
						&& contactmatch1.matchEnd == contactmatch1.displayName
								.length()) {
					i = 0;
				} else if (contactmatch.matchEnd == contactmatch.displayName
						.length()
						&& contactmatch1.matchEnd < contactmatch1.displayName
								.length()) {
					i = -1;
				} else if (contactmatch.matchEnd < contactmatch.displayName
						.length()
						&& contactmatch1.matchEnd == contactmatch1.displayName
								.length()) {
					i = 1;
				} else {
					i = contactmatch.matchEnd - contactmatch.matchStart < contactmatch1.matchEnd
							- contactmatch1.matchStart ? 1 : contactmatch.matchEnd
							- contactmatch.matchStart > contactmatch1.matchEnd
							- contactmatch1.matchStart ? -1 : contactmatch.displayName
							.compareTo(contactmatch1.displayName);
				}
			} else {
				if (contactmatch.matchStart < contactmatch1.matchStart) {
					i = -1;
				} else if (contactmatch.matchStart > contactmatch1.matchStart) {
					i = 1;
				} else {
					i = contactmatch.displayName
							.compareTo(contactmatch1.displayName);
				}
			}
		} else {
			if (!contactmatch.matchedByName) {
				i = 1;
			} else {
				i = -1;
			}
		}
		return i;
	}
}
