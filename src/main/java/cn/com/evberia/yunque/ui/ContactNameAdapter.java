/*
 * Adapts a list of name strings to a list view: each row inflates local_contactlist and shows the
 * string at its position in the contact_name TextView. getCount treats a null list as empty, and
 * getItem returns the same string that getView displays.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class ContactNameAdapter extends ArrayAdapter {
	/**
	 * 内容列表。
	 */
	private ArrayList items;

	/**
	 * 填充器。
	 */
	private final LayoutInflater inflater;

final Contact contact;

	/**
	 * 构造函数。
	 *
	 * @param contact1 所属界面。
	 * @param context 应用上下文。
	 * @param items 内容列表。
	 */
	public ContactNameAdapter(final Contact contact1, final Context context, final ArrayList items) {
		super(context, 0, items);
		contact = contact1;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Returning false makes the list ask isEnabled for each position, and that returns true for
	 * every row.
	 */
	public final boolean areAllItemsEnabled() {
		return false;
	}

	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	/**
	 * 返回位置上的值。
	 *
	 * @param pos 位置。
	 * @return 位置上的值。
	 */
	private String getItemText(final int pos) {
		// Elements are cast to String, so an element of another type throws ClassCastException; a
		// position outside the list throws from ArrayList.get.
		return this.items == null ? null : (String) this.items.get(pos);
	}

	/**
	 * 返回指定位置上的值。
	 *
	 * @param pos 位置。
	 * @return 指定位置上的值。
	 */
	public final Object getItem(final int pos) {
		return this.getItemText(pos);
	}

	public final View getView(final int pos, final View view, final ViewGroup p) {
		final String textStr = this.getItemText(pos);

		// A new row is inflated on each call, with no parent attached.
		final View row = this.inflater.inflate(R.layout.local_contactlist, null);

		final TextView star = (TextView)row.findViewById(R.id.contact_name);
		star.setText(textStr);

		return row;
	}

	public final boolean isEnabled(final int position) {
		return true;
	}
}
