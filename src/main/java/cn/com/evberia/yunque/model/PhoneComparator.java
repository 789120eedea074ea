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
    public final int compare(Object obj1, Object obj2) {
        Contact3 contact3 = (Contact3) obj1;
        Contact3 contact32 = (Contact3) obj2;
        // Orders phones by normalized number, ignoring case, so the sort key does not depend on
        // input order.
        int result = StringUtils.normalizeNumber(contact3.getNumber()).compareToIgnoreCase(StringUtils.normalizeNumber(contact32.getNumber()));
        return result;
    }
}
