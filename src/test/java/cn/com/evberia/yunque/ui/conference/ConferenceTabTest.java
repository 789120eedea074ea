package cn.com.evberia.yunque.ui.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.RadioButton;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;

import com.unicom.yunque.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The conference tab host, its radio tabs and the hall grid. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTabTest {

	@Test
	public void opensOnTheHallAndSwitchesTabsByRadio() throws Exception {
		Host.signIn("13900000022", "tools22");
		YunQueApplication.userPreferences.edit().putString("default_tab", "hall").putBoolean("is_show_ad", false).commit();
		ConferenceTab tabs = Robolectric.buildActivity(ConferenceTab.class).setup().get();
		assertEquals("hall", tabs.getTabHost().getCurrentTabTag());
		assertTrue(((RadioButton) tabs.findViewById(R.id.hall_radio_button)).isChecked());
		tabs.findViewById(R.id.notice_radio_button).performClick();
		assertEquals("tools", tabs.getTabHost().getCurrentTabTag());
		tabs.findViewById(R.id.record_radio_button).performClick();
		assertEquals("cloud", tabs.getTabHost().getCurrentTabTag());
		tabs.findViewById(R.id.contacts_radio_button).performClick();
		assertEquals("contacts", tabs.getTabHost().getCurrentTabTag());
		// the hall tab's screen
		Hall hall = (Hall) tabs.getLocalActivityManager().getActivity("hall");
		assertEquals(8, ((GridView) hall.findViewById(R.id.conference_hall_gv)).getAdapter().getCount());
	}
}
