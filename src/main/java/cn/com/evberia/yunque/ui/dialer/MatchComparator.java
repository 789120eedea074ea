/*
 * Orders contact search hits. Name matches come before number matches, then an earlier matchStart
 * comes first. At the same start, a match ending at the name's last character comes first;
 * otherwise the longer span comes first, and equal spans fall back to name order.
 */
package cn.com.evberia.yunque.ui.dialer;

import java.util.Comparator;

final class MatchComparator implements Comparator<Object> {

    MatchComparator(Dialer dialer) {
        super();
        this.dialer = dialer;
    }

    final Dialer dialer;
    
	@Override
	public final int compare(Object left, Object right) {
		int result = -1;
		SearchMatch match1 = (SearchMatch) left;
		SearchMatch match2 = (SearchMatch) right;
		if ((match1.isNameMatch && match2.isNameMatch)
				|| !match1.isNameMatch && !match2.isNameMatch) {
			if (match1.matchStart == match2.matchStart) {
				if (match1.matchEnd == match1.name.length()
						&& match2.matchEnd == match2.name.length()) {
					result = 0;
				} else if (match1.matchEnd == match1.name.length()
						&& match2.matchEnd < match2.name.length()) {
					result = -1;
				} else if (match1.matchEnd < match1.name.length()
						&& match2.matchEnd == match2.name.length()) {
					result = 1;
				} else if (match1.matchEnd - match1.matchStart <= match2.matchEnd
						- match2.matchStart) {
					// Example: spans 0 to 2 and 0 to 3, neither reaching the name's end, give 2 <
					// 3, so the result 1 places match1 after match2.
					result = match1.matchEnd - match1.matchStart < match2.matchEnd
							- match2.matchStart ? 1 : match1.name.compareTo(match2.name);
				}
			} else if (match1.matchStart < match2.matchStart) {
				result = -1;
			} else if (match1.matchStart > match2.matchStart) {
				result = 1;
			} else {
				result = match1.name.compareTo(match2.name);
			}
		} else if (match1.isNameMatch) {
			result = -1;
		} else {
			result = 1;
		}
		return result;
	}

}
