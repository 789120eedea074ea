package cn.com.evberia.yunque.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class SharedFile extends Download implements Serializable {

	public final void setItems(ArrayList items) {
		// The list is stored as given, not copied. Its elements must also be serializable for this
		// object to serialize.
		this.items = items;
	}

	public final ArrayList getItems() {
		return this.items;
	}

	private ArrayList items;

}
