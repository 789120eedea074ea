/*
 * Saves the ad checkbox state to the user preferences under "is_show_ad", which AppStore.onCreate
 * reads to set the box and to decide whether to open the ad panel.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.widget.CompoundButton;

import cn.com.evberia.yunque.YunQueApplication;

final class AdCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppStore appStore;

    AdCheckListener(AppStore appStore) {
        this.appStore = appStore;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        YunQueApplication.userPreferences.edit().putBoolean("is_show_ad", isChecked).commit();
    }
}
