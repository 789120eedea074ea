/*
 * Toggles a phone row's check box on tap and keeps the adapter's checked flags and selectedPhones
 * list in step with it.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.unicom.yunque.R;

final class PhoneItemClickListener implements AdapterView.OnItemClickListener {
	final ChoosePhonesNum0 picker;

	PhoneItemClickListener(final ChoosePhonesNum0 phonePicker) {
		this.picker = phonePicker;
	}

	public final void onItemClick(AdapterView parent, View rowView,
			int rowPosition, long rowId) {
		ContactRow contactRow = this.picker.adapter.getRow(rowPosition);
		CheckBox checkBox = (CheckBox) rowView
				.findViewById(R.id.contactlist_item_checkbox_phone);
		System.out.println("OnItemClickListener " + "postion===" + rowPosition
				+ "===phone===" + contactRow.values);
		// The view's check box state decides the toggle. Removal finds the entry because the same
		// values array instance from the row was added.
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			this.picker.adapter.checked[rowPosition] = false;
			this.picker.adapter.selectedPhones
					.remove(contactRow.values);
		} else {
			checkBox.setChecked(true);
			this.picker.adapter.checked[rowPosition] = true;
			this.picker.adapter.selectedPhones.add(contactRow.values);
		}
	}
}
