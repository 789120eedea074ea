/*
 * Adapts an entry from a shared list to the Download base type. The item list, type and time are
 * stored here. The overridden getters route extension, URL and upload time to these fields or to
 * the inherited path.
 */
package cn.com.evberia.yunque.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class SharedFile extends Download implements Serializable {

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final ArrayList getItems() {
		return this.items;
	}

	private ArrayList items;
	private String type;
	private String time;

	public final void setType(String type) {
		this.type = type;
	}

	public final String getType() {
		return this.type;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getTime() {
		return this.time;
	}

	/**
	 * The cast truncates toward zero, so 2.9f is passed as 2 to the int overload.
	 */
	public final void setSize(float size) {
		setSize((int) size);
	}

	/** 分享列表中 type 即扩展名 */
	@Override
	public final String getExtension() {
		return this.type;
	}

	/** 分享列表中 path 即文件地址 */
	@Override
	public final String getUrl() {
		return getPath();
	}

	@Override
	public final String getUploadTime() {
		return this.time;
	}

}
