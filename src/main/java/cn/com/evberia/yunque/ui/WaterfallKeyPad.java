package cn.com.evberia.yunque.ui;

import android.view.KeyEvent;

/**
 * 拨号盘按键码：每个按键的 tag 是一个 KeyEvent 键码，退格键的键码为 BACK_KEY
 */
public final class WaterfallKeyPad {
	public static final int BACK_KEY = KeyEvent.KEYCODE_DEL;

	private WaterfallKeyPad() {
	}
}
