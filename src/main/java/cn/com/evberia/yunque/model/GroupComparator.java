/*
 * Orders GroupInfo objects by name with case-sensitive compareTo. A null name is treated as "", so
 * null and empty names compare equal and sort before all others.
 */
package cn.com.evberia.yunque.model;

import java.util.Comparator;

final class GroupComparator implements Comparator {

    final Contact2 owner;

    GroupComparator(Contact2 contact) {
        this.owner = contact;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        GroupInfo groupInfo1 = (GroupInfo) first;
        GroupInfo groupInfo2 = (GroupInfo) second;
        String name1 = groupInfo1.getName();
        String name2 = groupInfo2.getName();
        result = (name1 == null ? "" : name1).compareTo(name2 == null ? "" : name2);
        return result;
    }
    
}
