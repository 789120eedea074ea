/*
 * Opens the ad panel if it is closed; AppStore.onCreate posts this with a 300 ms delay.
 */
package cn.com.evberia.yunque.ui.appstore;

final class ShowPanelTask implements Runnable {
    final AppStore appStore;
    ShowPanelTask(AppStore appStore) {
        this.appStore = appStore;
    }

    @Override
    public final void run() {
        if (!appStore.adPanel.isOpen()){
            appStore.adPanel.setOpen(true);
        }
    }
}
