package cn.com.evberia.yunque.ui.dialer;

import android.os.Handler;
import android.os.Message;

/**
 * handler,负责audio 播放
 * 
 */
public final class ToneHandler extends Handler {

	final TonePlayer player;
	
	/**
	 * 构造函数
	 */
	public ToneHandler(TonePlayer myPlayTone) {
		// Binds to the player's looper, the shared tone thread, so tones start and stop there.
		super(myPlayTone.getLooper());
		player = myPlayTone;
	}

	/**
	 * 播放音频
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 开启音频
			// The null checks allow toneGenerator to be cleared while messages are still queued.
			if (player.toneGenerator != null) {
				player.toneGenerator.startTone(msg.arg1);
			}
			break;

		case 2:// 关闭音频
			if (player.toneGenerator != null) {
				player.toneGenerator.stopTone();
			}

			break;
		}
	}
}
