/*
 * Plain fields for one contact row; ChooseContactOperateQueryHandler fills them from cursor
 * columns.
 */
package cn.com.evberia.yunque.ui;

final class ContactInfo {
    long id;
    String name;
    String number;
    String pinyin;
}
