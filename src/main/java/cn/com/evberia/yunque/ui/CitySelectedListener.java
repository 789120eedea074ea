/*
 * Rebuilds the location label whenever a city is picked: the chosen city name is stored on the
 * settings screen, reached through the province listener, and then written after the stored
 * province name.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.widget.AdapterView;

final class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final ProvinceSelectedListener parent;

    CitySelectedListener(final ProvinceSelectedListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        parent.setting.cityName = parent.setting.citySpinner.getSelectedItem().toString();
        // Province position 0 is joined to the city with a bare hyphen, while every other position
        // adds an extra suffix before the hyphen.
        if (parent.setting.provinceSpinner.getSelectedItemPosition() == 0) {
            parent.setting.displayView.setText(new StringBuilder(String.valueOf(parent.setting.provinceName)).append("-").append(parent.setting.cityName).toString());
        } else {
            parent.setting.displayView.setText(new StringBuilder(String.valueOf(parent.setting.provinceName)).append("\u7701-").append(parent.setting.cityName).toString());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {

    }
}
