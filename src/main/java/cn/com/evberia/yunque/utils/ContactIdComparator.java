/*
 * Orders Contact2 objects by ascending type code; arguments of any other type fail the cast.
 */
package cn.com.evberia.yunque.utils;

import java.util.Comparator;

import cn.com.evberia.yunque.model.Contact2;

/**
 * Orders contact items by ascending type code.
 */
public final class ContactIdComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        Contact2 m1 = (Contact2) o1;
        Contact2 m2 = (Contact2) o2;
        int typeCode1 = m1.getTypeCode();
        int typeCode2 = m2.getTypeCode();
        // Compares rather than subtracts, so extreme codes cannot overflow; 3 against 7 gives -1.
        return typeCode1 > typeCode2 ? 1 : typeCode1 < typeCode2 ? -1 : 0;
    }
}
