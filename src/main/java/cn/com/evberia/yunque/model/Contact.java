package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * 企业通讯录成员（PersonHandler 的 person：name = mname，address = job，note = mobile，email = department，phone = company）
 */
public final class Contact implements Serializable {

	private int id;
	private String name;
	private String address;
	private String note;
	private String email;
	private String phone;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}
}
