package cn.com.evberia.yunque.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分享者（ShareListXmlHandler 与 UserListHandler 的 user：id = uid，title = 昵称，summary = 手机号，
 * url = 头像地址，items = 他分享的文件 Download）
 */
public final class Notice implements Serializable {

	private int id;
	private String title;
	private String summary;
	private String url;
	private ArrayList items = new ArrayList();

	public final void setId(int id) {
		this.id = id;
	}

	public final int getUserId() {
		return id;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUserName() {
		return title;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getAvatarUrl() {
		return url;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final ArrayList getFiles() {
		return items;
	}
}
