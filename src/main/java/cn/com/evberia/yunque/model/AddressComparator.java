/*
 * Orders address String[] arrays case-insensitively by a key joined from indices 7, 5, 4, 1, 3, 2
 * and 6, the country, region, city, street, neighborhood, box and postcode slots that Contact2
 * uses. The label in index 0 does not affect the order.
 */
package cn.com.evberia.yunque.model;

import java.util.Comparator;

final class AddressComparator implements Comparator {

    final Contact2 owner;

    AddressComparator(Contact2 ownerContact) {
        this.owner = ownerContact;
    }

    @Override
    public final int compare(Object firstAddress, Object secondAddress) {
        int result;
        String[] addr1 = (String[]) firstAddress;
        String[] addr2 = (String[]) secondAddress;
        StringBuilder sb = new StringBuilder();
        // A null element is appended as the text "null". An address with a null country is
        // therefore keyed as if its country were that word.
        sb.append(addr1[7]).append(addr1[5]).append(addr1[4]).append(addr1[1]).append(addr1[3]).append(addr1[2]).append(addr1[6]);
        String firstKey = sb.toString();
        sb.setLength(0);
        sb.append(addr2[7]).append(addr2[5]).append(addr2[4]).append(addr2[1]).append(addr2[3]).append(addr2[2]).append(addr2[6]);
        String secondKey = sb.toString();
        result = firstKey.compareToIgnoreCase(secondKey);
        return result;
    }
}
