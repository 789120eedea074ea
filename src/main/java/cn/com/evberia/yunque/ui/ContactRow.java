/*
 * One ContactSectionAdapter list row: a type code and its strings.
 */
package cn.com.evberia.yunque.ui;

final class ContactRow {
	int type;
	String[] values;
	final ChoosePhonesNum0 picker;

	ContactRow(final ChoosePhonesNum0 picker) {
		this.picker = picker;
	}
}
