package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * 邀请信息（ContactListHandler 的 inviteinfo：username = titie，password = text，即邀请短信内容）
 */
public final class Credentials implements Serializable {

	private String username;
	private String password;

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}
}
