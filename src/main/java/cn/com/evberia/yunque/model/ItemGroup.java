package cn.com.evberia.yunque.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用分类：id、标题与其中的 App 列表
 */
public final class ItemGroup implements Serializable {

	private int id;
	private String title;
	private ArrayList items;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final ArrayList getItems() {
		return items;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}
}
