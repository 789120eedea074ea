/*
 * Confirms the location choice: clicking OK returns the label text and the province and city
 * spinner positions to the caller with result code 3, then closes the settings screen.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;

final class WhereSettingOkListener implements View.OnClickListener {
    final WhereSetting setting;

    private WhereSettingOkListener(final WhereSetting whereSetting) {
        this.setting = whereSetting;
    }

    WhereSettingOkListener(final WhereSetting whereSetting, byte byte0) {
        this(whereSetting);
    }

    @Override
    public final void onClick(final View view) {
        Intent intent = new Intent(setting, SettingPersonal.class);
        // The extras are where, province and city; the last two are raw spinner indexes.
        intent.putExtra("where", setting.displayView.getText().toString());
        intent.putExtra("province", setting.provinceSpinner.getSelectedItemPosition());
        intent.putExtra("city", setting.citySpinner.getSelectedItemPosition());
        System.out.println((new StringBuilder("where  display :")).append(setting.displayView.getText()).toString());
        setting.setResult(3, intent);
        setting.finish();
    }
}
