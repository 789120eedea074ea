package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * 分组成员条目（ContactsHelper.queryContactsByGroup）
 */
public final class ContactItem implements Serializable {

	private int rawId;
	private String name;
	private String phone;
	private long photoId;

	public final int getRawId() {
		return rawId;
	}

	public final void setRawId(int rawId) {
		this.rawId = rawId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final long getPhotoId() {
		return photoId;
	}

	public final void setPhotoId(long photoId) {
		this.photoId = photoId;
	}
}
