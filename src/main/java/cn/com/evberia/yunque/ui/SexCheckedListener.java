/*
 * Radio-group listener for the sex dialog. It stores 2 for the women button or 1 for the man
 * button in SettingPersonal.sex, and updates sexView. It then saves a code under sex in prefs and
 * hides the dialog.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.unicom.yunque.R;

final class SexCheckedListener implements
		RadioGroup.OnCheckedChangeListener {
	final SettingPersonal settings;
	private final RadioButton womenButton;
	private final RadioButton manButton;
	private final AlertDialog dialog;

	SexCheckedListener(SettingPersonal settings,RadioButton womenButton, RadioButton manButton,
			AlertDialog sexDialog) {
		this.settings = settings;
		this.womenButton = womenButton;
		this.manButton = manButton;
		this.dialog = sexDialog;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == womenButton.getId()) {
			settings.sex = String.valueOf(2);
			settings.sexView.setText(R.string.setting_women);
		} else if (checkedId == manButton.getId()) {
			settings.sex = String.valueOf(1);
			settings.sexView.setText(R.string.setting_man);
		}
		SharedPreferences.Editor prefsEdit = settings.prefs.edit();
		// The saved value comes from sexView's text rather than from the checked id. Any label
		// other than the man string is therefore stored as 2, and an unmatched id saves whatever
		// the old label implies.
		if (settings.sexView
				.getText()
				.equals(settings.getResources().getString(R.string.setting_man))) {
			prefsEdit.putString("sex", String.valueOf(1));
		} else {
			prefsEdit.putString("sex", String.valueOf(2));
		}
		prefsEdit.commit();
		// hide() keeps the dialog object, so it can be shown again later.
		dialog.hide();
	}
}
