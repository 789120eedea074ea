package cn.com.evberia.yunque.ui.picker;

import android.view.View;

/**
 * The select bar above all contacts: selects every contact, or clears them all when all are selected.
 */
final class SelectAllClickListener implements View.OnClickListener {
	final ContactPickerAllContactFragment fragment;

	SelectAllClickListener(ContactPickerAllContactFragment contactPickerAllContactFragment) {
		fragment = contactPickerAllContactFragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.pendingPosition == 0) {
			fragment.pendingPosition = 1;
		} else {
			fragment.pendingPosition = -fragment.pendingPosition;
		}
		if (fragment.pendingPosition == 1) {
			ContactPickerAllContactFragment.selectAll(fragment, fragment.contacts);
		} else {
			ContactPickerAllContactFragment.deselectAll(fragment, fragment.contacts);
		}
	}
}
