/*
 * Activity showing the app's version and offering buttons for the official weibo page, the
 * website, an update check and going back, all routed through one click handler. Opening it with a
 * true check_update extra starts the update check at once by simulating a tap on that button.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.service.UpdateCheckTask;
import cn.com.evberia.yunque.utils.NetworkUtils;

import com.unicom.yunque.R;

public class About extends Activity implements View.OnClickListener {

	private Button prevButton = null;
	private TextView titleView = null;
	private TextView versionView = null;

	private Button weiboButton;
	private Button webButton;
	private Button checkUpdateButton;

	private String versionName = "";

	@Override
	public void onClick(View v) {
		if (v == weiboButton) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("KEY_URL", "http://www.weibo.com/exampleapp");
			intent.putExtra("KEY_LABLE_TITLE", "云雀官方微博");
			startActivity(intent);
		} else if (v == webButton) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("KEY_URL", "http://www.app.example");
			intent.putExtra("KEY_LABLE_TITLE", "云雀官方网站");
			startActivity(intent);
		} else if (v == checkUpdateButton) {
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				// The TRUE argument is passed to the update task; without a network connection the
				// task is not started and a toast is shown instead.
				new UpdateCheckTask(About.this).execute(new Boolean[] { Boolean.TRUE });
			} else {
				Toast.makeText(About.this, R.string.net_exception, Toast.LENGTH_LONG).show();
			}
		} else if (v == prevButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		PackageManager pm = this.getPackageManager(); // 获得PackageManager对象
		try {
			// If the package is not found, versionName stays empty and the version label shows
			// only its prefix.
			PackageInfo packInfo = pm.getPackageInfo("com.unicom.yunque", 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		prevButton = ((Button) findViewById(R.id.action_bar_prev));
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);

		titleView = (TextView) this.findViewById(R.id.action_bar_lable);
		titleView.setText(R.string.main_setting_about_yunque);

		versionView = (TextView) this.findViewById(R.id.vision);
		versionView.setText(getString(R.string.version) + versionName);

		weiboButton = (Button) this.findViewById(R.id.weibo);
		weiboButton.setOnClickListener(this);

		webButton = (Button) this.findViewById(R.id.web);
		webButton.setOnClickListener(this);
		// The website button also has a long-press handler, separate from its tap handling in
		// onClick.
		webButton.setOnLongClickListener(new WebsiteLongClickListener(About.this));

		checkUpdateButton = (Button) this.findViewById(R.id.check_update);
		checkUpdateButton.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			boolean checkUpdate = intent.getExtras().getBoolean("check_update");
			if (checkUpdate) {
				// performClick runs onClick, so the network check applies here as well.
				checkUpdateButton.performClick();
			}
			// The flag is cleared on this activity's intent after use, so a later read of
			// getIntent here sees false.
			intent.putExtra("check_update", false);
		}
	}

}
