package cn.com.evberia.yunque.model;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 联系人分组（ContactsContract 的 group）
 */
public final class GroupInfo implements Serializable {

	private int id;
	private String name;
	private int version;
	/** utils.GroupInfoCreator 读回的附加数据，不参与序列化 */
	public transient Bundle bundle;

	public GroupInfo() {
	}

	public GroupInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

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

	public final int getVersion() {
		return version;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	/**
	 * 备份用的 g 元素，ContactXmlHandler3 读取同一格式
	 */
	public final String toXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<g gi='").append(this.id).append("' ");
		sb.append("gn='").append(this.name == null ? null : TextUtils.htmlEncode(this.name)).append("' ");
		sb.append("gver='").append(this.version).append("' />");
		return sb.toString();
	}
}
