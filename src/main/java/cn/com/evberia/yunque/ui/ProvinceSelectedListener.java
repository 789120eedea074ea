/*
 * Drives the second stage of a province-then-city picker. When a province is chosen, it records
 * that province's position and name on the settings screen, refills the city spinner from the
 * array id for that position, and attaches a new city listener. During the screen's first fill, it
 * also restores a saved city position and then ends the initializing phase.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.unicom.yunque.R;

final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final WhereSetting setting;

    ProvinceSelectedListener(final WhereSetting whereSetting) {
        this.setting = whereSetting;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        setting.selectedProvince = Integer.valueOf(setting.provinceSpinner.getSelectedItemPosition());

        System.out.println("mProvinceId" + String.valueOf(setting.provinceIndex) + "  provinceId" + String.valueOf(setting.selectedProvince));
        setting.provinceName = setting.provinceSpinner.getSelectedItem().toString();
        setting.citySpinner = (Spinner) setting.findViewById(R.id.city_spinner);
        System.out.println((new StringBuilder("province: ")).append(setting.provinceSpinner.getSelectedItem().toString()).append(setting.selectedProvince.toString()).toString());
        setting.citySpinner.setPrompt("\u8BF7\u9009\u62E9\u57CE\u5E02");
        // provinceArrayIds is indexed by the province spinner position, so it needs one entry for
        // each province item.
        setting.setSpinnerItems(setting.citySpinner, setting.provinceArrayIds[setting.selectedProvince.intValue()]);
        if (setting.initializing) {
            setting.citySpinner.setSelection(setting.cityIndex.intValue());
            setting.endInitializing();
        }
        System.out.println((new StringBuilder("SelectedItemPosition()  cityId: ")).append(setting.citySpinner.getSelectedItemPosition()).append(setting.citySpinner.getSelectedItem()).toString());
        // A new city listener is attached on every province change, after the city items have been
        // replaced.
        setting.citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {

    }
}
