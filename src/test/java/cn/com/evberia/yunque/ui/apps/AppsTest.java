package cn.com.evberia.yunque.ui.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.model.ItemGroup;
import cn.com.evberia.yunque.ui.WebViewActivity;
import cn.com.evberia.yunque.ui.NotePad.NoteList;

import com.unicom.yunque.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The tools pager (built-in page and the server's pages) and launching a tool from it. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

	private int accountId;

	@Before
	public void signIn() throws Exception {
		accountId = Host.signIn("13900000011", "tools11").id;
		YunQueApplication.userPreferences.edit().putInt("is_mobile_bind", 1).putBoolean("group_sms", false).commit();
	}

	private static Apps open() throws Exception {
		final Apps apps = Robolectric.buildActivity(Apps.class).setup().get();
		CoreTestSupport.until(() -> apps.pagerAdapter.getCount() == 3);
		return apps;
	}

	/** The grid fragment the pager shows at a page. */
	private static AppGridFragment page(Apps apps, int page) {
		apps.viewPager.setCurrentItem(page);
		ShadowLooper.idleMainLooper();
		return (AppGridFragment) apps.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
	}

	private static void tap(AppGridFragment fragment, String label) {
		for (int i = 0; i < fragment.gridView.getAdapter().getCount(); i++) {
			App app = (App) fragment.gridView.getAdapter().getItem(i);
			if (label.equals(app.getUrl() == null ? fragment.getString(app.getFlags()) : app.getIcon())) {
				fragment.gridView.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no tool " + label);
	}

	@Test
	public void pagesTheBuiltInToolsAndTheServersApps() throws Exception {
		Apps apps = open();
		assertEquals("雀应用", ((ItemGroup) apps.appGroups.get(0)).getTitle());
		assertEquals(5, ((ItemGroup) apps.appGroups.get(0)).getItems().size());
		assertEquals("生活服务", ((ItemGroup) apps.appGroups.get(2)).getTitle());
		assertEquals(5, page(apps, 0).gridView.getAdapter().getCount());
		assertTrue(apps.pageIndicator != null && apps.viewPager.getAdapter() == apps.pagerAdapter);
	}

	@Test
	public void launchesToolsFromThePager() throws Exception {
		Apps apps = open();
		tap(page(apps, 0), "记事本");
		assertEquals(NoteList.class.getName(), shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
		tap(page(apps, 2), "天气");
		Intent web = shadowOf(apps).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("KEY_URL").startsWith("http://www.app.example/bqv2/apps/weather.php?userid=" + accountId + "&key="));
		tap(page(apps, 0), "群发短信");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theToolsPageIsBuiltAgainWhenThePagerIsRecreated() throws Exception {
		ActivityController<Apps> controller = Robolectric.buildActivity(Apps.class).setup();
		CoreTestSupport.until(() -> controller.get().pagerAdapter.getCount() == 3);
		page(controller.get(), 0);
		controller.recreate();
		ShadowLooper.idleMainLooper();
		assertEquals(5, page(controller.get(), 0).gridView.getAdapter().getCount());
	}
}
