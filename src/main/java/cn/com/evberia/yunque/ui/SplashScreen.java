/*
 * Entry screen. On first launch, tracked by showed_whats_new in the default preferences, it goes
 * straight to WhatsNew and closes itself. Otherwise it shows the splash layout and posts
 * SplashJumpRunnable to run after one second.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.whatsnew.WhatsNew;

import com.unicom.yunque.R;

public class SplashScreen extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!YunQueApplication.defaultPreferences.getBoolean("showed_whats_new", false)) {
			Intent intent = new Intent(SplashScreen.this, WhatsNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("start", true);
			startActivity(intent);
			// finish keeps the splash out of the back stack, so Back from WhatsNew does not return
			// here.
			finish();
		}
		else {
			setContentView(R.layout.splashscreen);

			Handler soleHandler = new Handler();
			soleHandler.postDelayed(new SplashJumpRunnable(this), 1000);
		}
		
	}

	
}
