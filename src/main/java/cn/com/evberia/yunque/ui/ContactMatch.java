/*
 * Holds one contact search hit: the contact, whether its name or its number matched, and the
 * matchStart to matchEnd range that getView highlights and the comparator sorts by.
 */
package cn.com.evberia.yunque.ui;

final class ContactMatch {
    int rawId;

    String displayName;

    String number;

    boolean matchedByName;

    int matchStart;

    int matchEnd;
    final RecentCallLogList owner;

    ContactMatch(RecentCallLogList recentcalllogview) {
        owner = recentcalllogview;
    }
}
