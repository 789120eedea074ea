package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * 应用/工具条目（AppListHandler、AppListParser 与工具页填写；size 与 flags 为内置条目的图标与文字资源 id）
 */
public final class App implements Serializable {

	private int id;
	private int type;
	private int level;
	private String url;
	private String icon;
	private String description;
	private String packageName;
	private String name;
	private int size;
	private int flags;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}
}
