package cn.com.evberia.yunque.model;

import java.util.Comparator;

final class WebsiteComparator implements Comparator {

    final Contact2 owner;

    WebsiteComparator(Contact2 contact2) {
        this.owner = contact2;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        int result;
        String[] website1 = (String[]) obj1;
        String[] website2 = (String[]) obj2;
        // Orders by URL in slot 1, ignoring case. A null URL throws during sorting.
        result = website1[1].compareToIgnoreCase(website2[1]);
        return result;
    }
}
