package cn.com.evberia.yunque.model;

import java.util.Comparator;

final class ImComparator implements Comparator {

    final Contact2 owner;

    ImComparator(Contact2 contact2) {
        this.owner = contact2;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        int result;
        String[] im1 = (String[]) obj1;
        String[] im2 = (String[]) obj2;
        // Orders by account in slot 1, ignoring case. A null account throws.
        result = im1[1].compareToIgnoreCase(im2[1]);
        return result;
    }
}
