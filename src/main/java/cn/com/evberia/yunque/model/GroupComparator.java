package cn.com.evberia.yunque.model;

import java.util.Comparator;

final class GroupComparator implements Comparator {

    final Contact2 owner;

    GroupComparator(Contact2 contact) {
        this.owner = contact;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        int result;
        GroupInfo groupInfo1 = (GroupInfo) obj1;
        GroupInfo groupInfo2 = (GroupInfo) obj2;
        String str1 = groupInfo1.getName();
        String str2 = groupInfo2.getName();
        // Null names sort as empty strings. Unlike the other comparators, this comparison is
        // case-sensitive.
        result = (str1 == null ? "" : str1).compareTo(str2 == null ? "" : str2);
        return result;
    }
    
}
