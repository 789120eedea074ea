package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.ui.AccountTestSupport.next;
import static cn.com.evberia.yunque.ui.AccountTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;

import com.unicom.yunque.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The system settings (default tab, font size, display toggles). */
@RunWith(RobolectricTestRunner.class)
public class SettingSystemTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	@Test
	public void theChosenDefaultTabIsTheOneTheMainTabsOpenOn() throws Exception {
		ActivityController<SettingSystem> controller = Robolectric.buildActivity(SettingSystem.class).setup();
		SettingSystem system = controller.get();
		assertEquals(system.getString(R.string.main_dial), text(system, R.id.tv_default_page_content));
		system.findViewById(R.id.re11).performClick();
		Intent intent = next(system);
		SettingDeaultTab tabs = Robolectric.buildActivity(SettingDeaultTab.class, intent).setup().get();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.choose_dial).getVisibility());
		tabs.findViewById(R.id.re15).performClick();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.choose_setting).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.choose_dial).getVisibility());
		assertEquals("setting", YunQueApplication.userPreferences.getString("default_tab", ""));

		controller.pause().resume();
		assertEquals(system.getString(R.string.main_setting), text(system, R.id.tv_default_page_content));
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals("setting", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void theFontSizeIsStoredAndShown() throws Exception {
		ActivityController<SettingSystem> controller = Robolectric.buildActivity(SettingSystem.class).setup();
		SettingSystem system = controller.get();
		assertEquals("小号", text(system, R.id.tv_font_size_content));
		system.findViewById(R.id.re12).performClick();
		SettingFontSize font = Robolectric.buildActivity(SettingFontSize.class, next(system)).setup().get();
		YunQueApplication.debugEnabled = false;
		font.findViewById(R.id.re11).performClick();
		assertEquals(26, YunQueApplication.userPreferences.getInt("default_font_size", 0));
		assertEquals(View.VISIBLE, font.findViewById(R.id.choose_h).getVisibility());
		assertTrue(YunQueApplication.debugEnabled);
		controller.pause().resume();
		assertEquals("大号", text(system, R.id.tv_font_size_content));
	}

	@Test
	public void theDisplayTogglesAreStored() {
		SettingSystem system = Robolectric.buildActivity(SettingSystem.class).setup().get();
		YunQueApplication.offlineEnabled = false;
		system.findViewById(R.id.cb_contact_avatar_is_show).performClick();
		assertFalse(YunQueApplication.userPreferences.getBoolean("is_show_avatar", true));
		assertTrue(YunQueApplication.offlineEnabled);
		system.findViewById(R.id.cb_ad_is_show).performClick();
		assertFalse(YunQueApplication.userPreferences.getBoolean("is_show_ad", true));
	}
}
