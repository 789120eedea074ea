/*
 * The back button closes the phone picker. The next button returns the selected number-and-name
 * arrays as the phones extra with result code 1, or shows a toast and stays open when nothing is
 * selected.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class PickerButtonListener implements View.OnClickListener {
	final ChoosePhonesNum0 picker;

	PickerButtonListener(final ChoosePhonesNum0 phonePicker) {
		this.picker = phonePicker;
	}

	public final void onClick(View clicked) {
		if (clicked == this.picker.prevButton)
			this.picker.finish();
		else if (clicked == this.picker.nextButton) {
			ArrayList chosenPhones = this.picker.adapter.selectedPhones;
			if (chosenPhones.size() > 0) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("phones", chosenPhones);
				this.picker.setResult(1, resultIntent);
				this.picker.finish();
			} else
				Toast.makeText(this.picker, "没有选中任何联系人", Toast.LENGTH_SHORT).show();
		}
	}
}
