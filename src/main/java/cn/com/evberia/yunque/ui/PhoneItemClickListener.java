package cn.com.evberia.yunque.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.unicom.yunque.R;

/**
 * Toggles a phone row. The checkbox, the adapter's checked flag and selectedPhones change
 * together, so recycled rows redraw correctly.
 */
final class PhoneItemClickListener implements AdapterView.OnItemClickListener {
	final ChoosePhonesNum0 picker;

	PhoneItemClickListener(final ChoosePhonesNum0 paramChoosePhonesNum0) {
		this.picker = paramChoosePhonesNum0;
	}

	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		ContactRow localContactRow = this.picker.adapter.getRow(paramInt);
		CheckBox localCheckBox = (CheckBox) paramView
				.findViewById(R.id.contactlist_item_checkbox_phone);
		System.out.println("OnItemClickListener " + "postion===" + paramInt
				+ "===phone===" + localContactRow.values);
		if (localCheckBox.isChecked()) {
			localCheckBox.setChecked(false);
			this.picker.adapter.checked[paramInt] = false;
			this.picker.adapter.selectedPhones
					.remove(localContactRow.values);
		} else {
			localCheckBox.setChecked(true);
			this.picker.adapter.checked[paramInt] = true;
			this.picker.adapter.selectedPhones.add(localContactRow.values);
		}
	}
}
