/*
 * Shows the contacts in a list row by row and builds the letter index that the side letter bar
 * uses. The constructor walks the sorted contact list once and writes two shared fields on the
 * picker: letterPositions and sectionLetters. Each row's checkbox mirrors picker.checkedStates at
 * the same position.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;

final class ContactListAdapter2 extends BaseAdapter {

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	/**
	 * Records a letter only where it differs from the previous item's letter. For letters A, A, B
	 * this gives letterPositions {A:0, B:2} and sectionLetters [A, null, B]. For A, B, A the later
	 * A overwrites its key, giving {A:2, B:1}.
	 */
	public ContactListAdapter2(final YunQueUserPhonePicker p, Context c, ArrayList initItems)// 一个List用来存储ListView的内容
	{
		picker = p;
		inflater = LayoutInflater.from(c);
		items = initItems;
		// These two picker fields are replaced, not cleared, so any older index is dropped;
		// sectionLetters has one slot per item.
		p.letterPositions = new HashMap();
		p.sectionLetters = new String[initItems.size()];
		for (int i = 0; i < initItems.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = YunQueUserPhonePicker.getFirstLetter(((ContactInfo2) initItems.get(i)).getEmail());
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (i - 1) >= 0 ? YunQueUserPhonePicker.getFirstLetter(((ContactInfo2) initItems.get(i - 1)).getEmail()) : " ";
			// At i = 0 the previous letter is " ", so the first item always starts a section
			// unless its own letter is " ".
			if (!previewStr.equals(currentStr)) {
				// 关键name用来确定关键词索引
				String name = YunQueUserPhonePicker.getFirstLetter(((ContactInfo2) initItems.get(i)).getEmail());
				p.letterPositions.put(name, i);
				p.sectionLetters[i] = name;
			}
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// 一个ViewHolder类，用来存储列表项子控件
		ContactViewHolder4 holder;
		//convertView为ListView每个Item实际显示的View
		if (convertView == null) {//開始是显示的View是为空的，等到滑动了。则有可能显示的View不为空。没滑动之前逐一显示新的View，滑动了，则第一个View会逐渐滚到屏幕最底部，此时会有新的View显示出来，复用了最初首先滚到最上去滚着滚着就消失的View。
			// LayoutInflater能够把XML文件转换成View对象
			convertView = inflater.inflate(R.layout.choosecontactoperate_list_item, null);
			// The byte argument only selects the package-visible constructor.
			holder = new ContactViewHolder4(this, (byte) 0);
			holder.nameView = (TextView) convertView.findViewById(R.id.choosecontactoperate_list_item_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.choosecontactoperate_list_item_number);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.choosecontactoperate_list_item_checkbox);
			// 给该View设置一个tag(打标签)，用来存储该View对应的ViewHolder对象
			convertView.setTag(holder);
		}
		// 获得ViewHolder对象
		else
		{
			holder = (ContactViewHolder4) convertView.getTag();
		}
		ContactInfo2 ex = (ContactInfo2)items.get(position);

		holder.nameView.setText(ex.getName());
		holder.numberView.setText(ex.getPhone());
		// checkedStates must have at least getCount() entries, because it is indexed by the same
		// list position.
		boolean isreceiver = this.picker.checkedStates[position];
		holder.checkBox.setChecked(isreceiver);
		return convertView;
	}

	private LayoutInflater inflater;
	private ArrayList items;
	final private YunQueUserPhonePicker picker;
}
