/*
 * Pairs any value with a mutable selected flag and uses the value's own text as its string form.
 */
package cn.com.evberia.yunque.model;

public final class ChildItem {

	public boolean selected;
	public Object value;
	
	public ChildItem(Object value) {
		this.value = value;
	}
	
	/**
	 * Throws NullPointerException when value is null.
	 */
	@Override
	public final String toString() {
		return this.value.toString();
	}
}
