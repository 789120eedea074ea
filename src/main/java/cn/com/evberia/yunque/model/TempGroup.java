/*
 * Pairs a key string with a value string; both are set only in the constructor, since the class
 * has no setters.
 */
package cn.com.evberia.yunque.model;

public final class TempGroup {
	
	private String key;
	private String value;
	
	public TempGroup(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	public final String getKey() {
		return key;
	}
	public final String getValue() {
		return value;
	}
}
