/*
 * Hides the picker's overlay letter. It changes a view, so it must run on the UI thread.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

final class HideLetterHintTask implements Runnable {

    @Override
    public final void run() {
    	picker.overlayText.setVisibility(View.GONE);

    }
    
    private HideLetterHintTask(final YunQueUserPhonePicker arg) {
        picker = arg;
    }

    HideLetterHintTask(final YunQueUserPhonePicker arg, byte b) {
        this(arg);
    }
    
    private final YunQueUserPhonePicker picker;
}
