/*
 * Closes the ad panel when the mask is touched and returns true for every event, so touches never
 * reach the list under the mask.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {
    final AppStore appStore;

    PanelTouchListener(AppStore appStore) {
        this.appStore = appStore;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (appStore.adPanel.isOpen()){
            appStore.adPanel.setOpen(false);
        }
        return true;
    }
}
