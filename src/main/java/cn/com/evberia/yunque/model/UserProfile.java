package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * 节日祝福条目：nickname = hid，email = hname，phone = hdate，address = himg，bio = sid，city = contents
 */
public final class UserProfile implements Serializable {

	private String nickname;
	private String email;
	private String phone;
	private String address;
	private String bio;
	private String city;

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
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

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setBio(String bio) {
		this.bio = bio;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}
}
