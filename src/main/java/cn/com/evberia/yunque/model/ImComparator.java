/*
 * Orders IM arrays case-insensitively by the handle in index 1. A null handle in either array
 * throws NullPointerException during sorting.
 */
package cn.com.evberia.yunque.model;

import java.util.Comparator;

final class ImComparator implements Comparator {

    final Contact2 owner;

    ImComparator(Contact2 contact) {
        this.owner = contact;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        String[] im1 = (String[]) first;
        String[] im2 = (String[]) second;
        result = im1[1].compareToIgnoreCase(im2[1]);
        return result;
    }
}
