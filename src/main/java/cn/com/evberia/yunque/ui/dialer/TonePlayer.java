/*
 * Plays short key tones on a single background HandlerThread shared by every TonePlayer.
 * sharedLooper creates that thread once under the class lock, and each instance posts start and
 * stop messages to its own ToneHandler on that looper. playTone cancels any pending stop, starts
 * the tone, and schedules a stop 95 ms later, so rapid presses keep replacing one another.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 播放器
 * 
 */
public class TonePlayer extends Handler {

	private static Looper looper = null;
	private Object lock = new Object();
	private Handler handler;
	ToneGenerator toneGenerator;

	/**
	 * 创建共享的播放线程及 ToneGenerator
	 */
	public TonePlayer() {
		super(sharedLooper());
		synchronized (TonePlayer.class) {
			Looper toneLooper = looper;
			handler = new ToneHandler(this);
			toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
		}
	}

	private static Looper sharedLooper() {
		synchronized (TonePlayer.class) {
			if (looper == null) {
				HandlerThread toneThread = new HandlerThread(
						"MyPlayTone");
				toneThread.start();
				looper = toneThread.getLooper();
			}
			return looper;
		}
	}

	/**
	 * 播放音频
	 */
	public final void playTone(int tone) {
		synchronized (lock) {
			if (toneGenerator != null) {
				handler.removeMessages(2);
				Message msg = handler.obtainMessage();
				msg.arg1 = tone;
				msg.what = 1;
				handler.sendMessage(msg);
				handler.sendEmptyMessageDelayed(2, 95L);// 延迟关闭
			}
		}
	}

}
