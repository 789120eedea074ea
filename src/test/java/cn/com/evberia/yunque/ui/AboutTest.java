package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.ui.AccountTestSupport.next;
import static cn.com.evberia.yunque.ui.AccountTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;

import com.unicom.yunque.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The about page (version, links, copying the site address, update check). */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutShowsTheVersionOpensTheLinksCopiesTheAddressAndChecksForUpdates() throws Exception {
		AppServer server = Host.setUp();
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("版本：1.0", text(about, R.id.vision));
		about.findViewById(R.id.web).performClick();
		Intent web = next(about);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.app.example", web.getStringExtra("KEY_URL"));

		about.findViewById(R.id.web).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.website.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		int checks = AccountTestSupport.requests(server, "/bqv2/update_new.php");
		Robolectric.buildActivity(About.class, new Intent().putExtra("check_update", true)).setup();
		AccountTestSupport.served(server, "/bqv2/update_new.php", checks + 1);
	}
}
