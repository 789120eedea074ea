package cn.com.evberia.yunque.ui.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.MainTabActivity;
import cn.com.evberia.yunque.ui.wizard.SignUp;

import com.unicom.yunque.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The four pages of what's new, their way to sign-up, and past the last page the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest {

	private WhatsNew whatsNew;
	private ViewPager pager;

	@Before
	public void openOnTheFirstRun() {
		whatsNew = Robolectric.buildActivity(WhatsNew.class, new Intent().putExtra("start", true)).setup().get();
		pager = (ViewPager) whatsNew.findViewById(R.id.pager);
	}

	@Test
	public void fourPagesAreShownOnceAndTheLastOneLeadsToSignUp() {
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(YunQueApplication.defaultPreferences.getBoolean("showed_whats_new", false));

		pager.setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		button(pager).performClick();

		Intent next = shadowOf(whatsNew).getNextStartedActivity();
		assertEquals(SignUp.class.getName(), next.getComponent().getClassName());
		assertTrue(whatsNew.isFinishing());
	}

	@Test
	public void swipingPastTheLastPageOpensTheMainTabs() {
		pager.setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(whatsNew).getNextStartedActivity() == null);

		// The pager's events of a drag that cannot move past the last page.
		whatsNew.indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		whatsNew.indicator.onPageScrolled(3, 0, 0);
		whatsNew.indicator.onPageScrolled(3, 0, 0);
		whatsNew.indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);

		Intent next = shadowOf(whatsNew).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(whatsNew.isFinishing());
	}

	private static Button button(View view) {
		if (view instanceof Button && view.isShown()) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
