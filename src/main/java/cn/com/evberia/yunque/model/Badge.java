package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * 公司或部门（RelationHandler 的 relation：rid、rname）
 */
public final class Badge implements Serializable {

	private int id;
	private String label;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}
}
