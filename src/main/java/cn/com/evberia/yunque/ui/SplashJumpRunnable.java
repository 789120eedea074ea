/*
 * Leaves the splash screen: starts MainTabActivity with FLAG_ACTIVITY_CLEAR_TOP, finishes the
 * splash screen and applies the zoom animation.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;

import com.unicom.yunque.R;

final class SplashJumpRunnable implements Runnable {
	final SplashScreen screen;

	SplashJumpRunnable(SplashScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		Intent intent = new Intent(screen,MainTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.screen.startActivity(intent);
		this.screen.finish();
		// overridePendingTransition has to follow startActivity or finish for it to apply to that
		// transition.
		this.screen.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
}
