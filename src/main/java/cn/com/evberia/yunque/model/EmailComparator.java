/*
 * Orders email [label, address] arrays case-insensitively by the address in index 1. A null
 * address throws NullPointerException, because Contact2.toString sorts before skipping empty
 * values.
 */
package cn.com.evberia.yunque.model;

import java.util.Comparator;

final class EmailComparator implements Comparator {
    
    final Contact2 owner;

    EmailComparator(Contact2 contact) {
        this.owner = contact;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        String[] email1 = (String[]) first;
        String[] email2 = (String[]) second;
        result = email1[1].compareToIgnoreCase(email2[1]);
        return result;
    }
    
}
