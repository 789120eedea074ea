/*
 * Handles OK on the prompt dialog. It saves the "no longer prompt" checkbox under the preference
 * key, then opens the tool chosen by action, which is the dialog's title string id.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.ChooseContactOperate;
import cn.com.evberia.yunque.ui.HolidayWish;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;

import com.unicom.yunque.R;

final class PromptConfirmListener implements DialogInterface.OnClickListener {
	final AppStorePageAdapter owner;
	private final String key;
	private final CheckBox checkBox;
	private final int action;

	PromptConfirmListener(AppStorePageAdapter owner, String key,
			CheckBox checkBox, int action) {
		super();
		this.owner = owner;
		this.key = key;
		this.checkBox = checkBox;
		this.action = action;
	}

	public final void onClick(DialogInterface dialog, int which) {
		YunQueApplication.userPreferences.edit()
				.putBoolean(this.key, this.checkBox.isChecked()).commit();
		// Only the three tool title ids are handled; any other id only saves the preference. For
		// group SMS the contact picker is started for a result through the AppStore activity, so
		// owner.context must be an AppStore.
		switch (action) {
		case R.string.tools_holiday:
			owner.context.startActivity(new Intent(owner.context,
					HolidayWish.class));
			break;
		case R.string.tools_group_sms: {
			Intent intent = new Intent(owner.context, ContactPickerEx.class);
			intent.setAction("pick_phone");
			((AppStore) owner.context).startActivityForResult(intent,
					1004);
			break;
		}
		case R.string.tools_group_call: {
			Intent intent = new Intent(owner.context,
					ChooseContactOperate.class);
			intent.putExtra("lable", owner.context
					.getString(R.string.tools_group_call));
			owner.context.startActivity(intent);
			break;
		}

		}
	}
}
