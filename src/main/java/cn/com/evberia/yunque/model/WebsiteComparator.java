/*
 * Orders website [label, url] arrays case-insensitively by the URL in index 1. A null URL in
 * either array throws NullPointerException during sorting.
 */
package cn.com.evberia.yunque.model;

import java.util.Comparator;

final class WebsiteComparator implements Comparator {

    final Contact2 owner;

    WebsiteComparator(Contact2 contact2) {
        this.owner = contact2;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        String[] website1 = (String[]) first;
        String[] website2 = (String[]) second;
        result = website1[1].compareToIgnoreCase(website2[1]);
        return result;
    }
}
