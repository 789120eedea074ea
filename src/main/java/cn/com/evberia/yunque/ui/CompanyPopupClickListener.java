/*
 * Handles clicks in the contact-type popup of CompanyContactsActivity and on its anchor label.
 * Choosing local dismisses the popup and closes the activity, choosing company just dismisses it,
 * and tapping the label toggles the popup below itself.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class CompanyPopupClickListener implements View.OnClickListener {
	final CompanyContactsActivity activity;

	CompanyPopupClickListener(final CompanyContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	public final void onClick(View clickedView) {
		if (clickedView == this.activity.localButton) {
			this.activity.typePopup.dismiss();
			this.activity.finish();
		} else if (clickedView == this.activity.companyButton)
			this.activity.typePopup.dismiss();
		else if (clickedView == this.activity.labelContainer) {
			// Tapping the label closes the popup while it is showing and opens it otherwise.
			if (this.activity.typePopup.isShowing()) {
				this.activity.typePopup.dismiss();
			} else {
				this.activity.typePopup.showAsDropDown(clickedView, 0, 0);
			}
		}
	}
}
