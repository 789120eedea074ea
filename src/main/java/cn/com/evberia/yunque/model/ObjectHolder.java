package cn.com.evberia.yunque.model;

/**
 * Header state of a group in the picker's expandable lists: the group (GroupInfo or TempGroup),
 * whether it is checked, how many of its members are selected (total) and how many it has (position).
 */
public final class ObjectHolder {

	public Object value;
	public boolean checked;
	public int total;
	public int position;

	public ObjectHolder(Object value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value instanceof TempGroup ? ((TempGroup) value).getKey() : ((GroupInfo) value).getName();
	}
}
