package cn.com.evberia.yunque.model;

/**
 * A contact of the picker with its selection flag; the picker's pages share one instance per contact.
 */
public final class SelectableItem {

	public boolean selected;
	public Contact2 item;

	public SelectableItem(Contact2 item) {
		this.item = item;
	}

	@Override
	public final String toString() {
		return item.getDisplayName();
	}
}
