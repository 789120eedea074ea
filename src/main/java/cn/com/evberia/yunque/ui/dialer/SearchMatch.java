/*
 * One contact search hit; matchStart and matchEnd bound the span highlighted in name or phone.
 */
package cn.com.evberia.yunque.ui.dialer;

final class SearchMatch {

    int rawId;
    String name;
    String phone;
    boolean isNameMatch;
    int matchStart;
    int matchEnd;
    
    final Dialer dialer;//要引入 所属外部类的引用

    SearchMatch(Dialer dialer) {
        super();
        this.dialer = dialer;
    }

}
