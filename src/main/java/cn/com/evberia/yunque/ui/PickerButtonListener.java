package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class PickerButtonListener implements View.OnClickListener {
	final ChoosePhonesNum0 picker;

	PickerButtonListener(final ChoosePhonesNum0 paramChoosePhonesNum0) {
		this.picker = paramChoosePhonesNum0;
	}

	public final void onClick(View paramView) {
		if (paramView == this.picker.prevButton)
			this.picker.finish();
		else if (paramView == this.picker.nextButton) {
			ArrayList localArrayList = this.picker.adapter.selectedPhones;
			if (localArrayList.size() > 0) {
				Intent localIntent = new Intent();
				localIntent.putExtra("phones", localArrayList);
				// Result code 1 carries the selected rows under "phones" as a Serializable list.
				// An empty selection stays on screen and shows a toast.
				this.picker.setResult(1, localIntent);
				this.picker.finish();
			} else
				Toast.makeText(this.picker, "没有选中任何联系人", Toast.LENGTH_SHORT).show();
		}
	}
}
