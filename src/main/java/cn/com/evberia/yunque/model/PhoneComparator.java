/*
 * Orders Contact3 phones by their numbers after StringUtils.normalizeNumber, compared
 * case-insensitively. The phone type plays no part, so two entries with equal normalized numbers
 * tie.
 */
package cn.com.evberia.yunque.model;

import cn.com.evberia.yunque.utils.StringUtils;

import java.util.Comparator;

/**
 * 电话号码比较器
 */
final class PhoneComparator implements Comparator {

    final Contact2 owner;

    PhoneComparator(Contact2 contact2) {
        this.owner = contact2;
    }

    @Override
    public final int compare(Object first, Object second) {
        Contact3 firstPhone = (Contact3) first;
        Contact3 secondPhone = (Contact3) second;
        int result = StringUtils.normalizeNumber(firstPhone.getNumber()).compareToIgnoreCase(StringUtils.normalizeNumber(secondPhone.getNumber()));
        return result;
    }
}
