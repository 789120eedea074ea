/*
 * Shows the touch mask while the ad panel is open and hides it once the panel closes, so taps
 * outside the panel reach PanelTouchListener.
 */
package cn.com.evberia.yunque.ui.appstore;

import android.view.View;

import cn.com.evberia.yunque.ui.customcontrol.widget.PanelListener;

final class PanelStateListener implements PanelListener {
    final AppStore appStore;
    PanelStateListener(AppStore appStore) {
        this.appStore = appStore;
    }

    @Override
    public final void onPanelOpened() {
        appStore.adMask.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPanelClosed() {
        appStore.adMask.setVisibility(View.GONE);
    }
}
