/*
 * Orders organization arrays by company and title concatenated, compared case-insensitively; the
 * label is ignored. For example, ["x","Acme","Dev"] and ["y","acme","dev"] compare equal,
 * returning 0.
 */
package cn.com.evberia.yunque.model;

import java.util.Comparator;

final class OrganizationComparator implements Comparator {

    final Contact2 owner;

    OrganizationComparator(Contact2 contact) {
        this.owner = contact;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        String[] org1 = (String[]) first;
        String[] org2 = (String[]) second;
        StringBuilder sb = new StringBuilder();
        sb.append(org1[1]).append(org1[2]);
        String o1 = sb.toString();
        sb.setLength(0);
        sb.append(org2[1]).append(org2[2]);
        String o2 = sb.toString();
        result = o1.compareToIgnoreCase(o2);
        return result;
    }
}
