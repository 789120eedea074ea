/*
 * Routes every click on the CompanyContactsActivity screen by comparing the clicked view with the
 * activity's buttons. It toggles the list between browsing and selection, runs a search or
 * restores the full company list, and opens the group and SMS screens. It also switches the list
 * between all company contacts and the recently chosen group. allGroupItem remembers which menu
 * entry is highlighted, so a repeated tap on that entry does no reload.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.unicom.yunque.R;

import java.util.List;

final class CompanyContactsClickListener implements View.OnClickListener {
	final CompanyContactsActivity activity;

	CompanyContactsClickListener(final CompanyContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	public final void onClick(View clickedView) {
		if (clickedView == this.activity.prevButton)
			this.activity.finish();
		else if (clickedView == this.activity.nextButton) {
			// toggles between browse mode (0) and selection mode (1)
			if (this.activity.selectedCount == 0) {
				this.activity.selectedCount = 1;
				this.activity.nextButton.setText(R.string.FinishButton);
				this.activity.toolbarView.setVisibility(View.VISIBLE);
				 // Entering selection mode shows the toolbar count from the group ids already
				 // checked in the adapter, then has the adapter rebuild its items.
				 CompanyContactsActivity.updateSelectedCount(this.activity, this.activity.contactAdapter.checkedGroupIds.size());
				this.activity.contactAdapter.rebuildItems();
			} else if (this.activity.selectedCount == 1) {
				this.activity.selectedCount = 0;
				this.activity.nextButton.setText(R.string.operate);
				this.activity.toolbarView.setVisibility(View.GONE);
				// Leaving selection mode clears both the checked group ids and the selected
				// contacts before removing the operate items, so the next selection starts empty.
				this.activity.contactAdapter.checkedGroupIds.clear();
				this.activity.contactAdapter.selectedContacts.clear();
				this.activity.contactAdapter.removeOperateItems();
			}
			// Both branches need the list redrawn; with any other selectedCount value only this
			// refresh runs.
			this.activity.contactAdapter.notifyDataSetChanged();
		} else if (clickedView == this.activity.searchButton) {
			String keyword = this.activity.searchEdit.getText()
					.toString();
			// A non-empty keyword is searched in a FindTask. An empty one restores the cached
			// all-company list from selectedPersons, added at type 0.
			if (!TextUtils.isEmpty(keyword)) {
				new FindTask(this.activity).execute(new String[] { keyword });
			} else {
				this.activity.contactAdapter.clear();
				List listAll = (List) this.activity.selectedPersons
						.get("allcompany");
				 this.activity.contactAdapter.addData(0, listAll, 0);
				this.activity.contactAdapter.notifyDataSetChanged();
			}
		} else if (clickedView == this.activity.createGroupButton)
			 CompanyContactsActivity.showCreateGroupDialog(this.activity);
		else if (clickedView == this.activity.sendSmsButton) {
			 // The current selection is saved as the temporary group before the SMS is sent.
			 CompanyContactsActivity.saveTempGroup(this.activity);
			CompanyContactsActivity.sendSmsToSelected(this.activity);
		} else if (clickedView == this.activity.allGroupButton) {
			if (clickedView != this.activity.allGroupItem) {
				this.activity.titleLabel
						.setText(R.string.main_company_contacts);
				this.activity.allGroupItem
						.setBackgroundResource(R.drawable.con_left);
				clickedView.setBackgroundResource(R.drawable.con_menu_on);
				this.activity.contactAdapter.clear();
				List listAll2 = (List) this.activity.selectedPersons
						.get("allcompany");
				// FetchCompanyTask runs only when no list is cached under allcompany.
				if (listAll2 == null)
					 new FetchCompanyTask(this.activity).execute(new Void[0]);
				else {
					 this.activity.contactAdapter.addData(0, listAll2, 0);
					this.activity.contactAdapter
							.notifyDataSetChanged();
				}
			}
			this.activity.allGroupItem = clickedView;
		} else if (clickedView == this.activity.tempGroupView) {
			 // The title is set on every tap, unlike the all-company entry, whose title changes
			 // only when switching to it.
			 this.activity.titleLabel
					.setText("最近选取");
			if (clickedView != this.activity.allGroupItem) {
				this.activity.allGroupItem
						.setBackgroundResource(R.drawable.con_left);
				clickedView.setBackgroundResource(R.drawable.con_menu_on);
				List temp = CompanyContactsActivity
						.loadTempGroup(this.activity);
				this.activity.contactAdapter.clear();
				this.activity.contactAdapter.addData(2, temp, 0);
				this.activity.contactAdapter.notifyDataSetChanged();
			}
			this.activity.allGroupItem = clickedView;
		} else if (clickedView == this.activity.companySmsView) {
			Intent smsListIntent = new Intent(this.activity, YunQueSmsList.class);
			smsListIntent.putExtra("type", 0);
			this.activity.startActivity(smsListIntent);
		} else if (clickedView == this.activity.groupSettingView) {
			Intent groupSettingIntent = new Intent(this.activity, GroupSettingDrag.class);
			 groupSettingIntent.putExtra("datasource", 1);
			// Request code 1 identifies this group-settings result when it returns to the
			// activity.
			this.activity.startActivityForResult(groupSettingIntent, 1);
		}
	}
}
