/*
 * Checkbox listener that writes the new checked state to the shared user preferences under
 * is_show_ad.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CompoundButton;

import cn.com.evberia.yunque.YunQueApplication;

final class AdShowCheckedListener implements CompoundButton.OnCheckedChangeListener{

	final SettingSystem settings;

	AdShowCheckedListener(SettingSystem settings) {
		this.settings = settings;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
		// commit() writes synchronously, so the value is saved before the callback returns.
		YunQueApplication.userPreferences.edit().putBoolean("is_show_ad",isCheck).commit();
	}

}
