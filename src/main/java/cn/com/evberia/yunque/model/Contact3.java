package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * 联系人的一个电话号码（Contact2 的 phones 列表元素，选择器返回的 phones）
 */
public final class Contact3 implements Serializable {

	private String name;
	private int contactId;
	private int rawId;
	private int type;
	private String label;
	private String number;
	private boolean primary;
	private boolean superPrimary;

	public Contact3(String name, String label, String number) {
		this.name = name;
		this.label = label;
		this.number = number;
	}

	public Contact3(String name, int contactId, int rawId, int type, String label, String number) {
		this(name, label, number);
		this.contactId = contactId;
		this.rawId = rawId;
		this.type = type;
	}

	public Contact3(String name, int contactId, int rawId, int type, String label, String number, boolean primary,
			boolean superPrimary) {
		this(name, contactId, rawId, type, label, number);
		this.primary = primary;
		this.superPrimary = superPrimary;
	}

	/** 联系人显示名 */
	public final String getName() {
		return name;
	}

	/** 号码类型的文字（自定义标签或系统类型名），备份中写作 l */
	public final String getType() {
		return label;
	}

	public final String getLabel() {
		return label;
	}

	public final String getNumber() {
		return number;
	}

	public final String getPhone() {
		return number;
	}

	public final String getPhoneNumber() {
		return number;
	}

	public final String getValue() {
		return number;
	}
}
