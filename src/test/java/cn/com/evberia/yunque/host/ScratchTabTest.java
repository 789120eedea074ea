package cn.com.evberia.yunque.host;

import android.app.*;
import cn.com.evberia.yunque.ui.MainTabActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabFrameShadows.OfTabActivity.class, TabFrameShadows.OfTabHost.class,
		TabFrameShadows.OfTabSpec.class, TabFrameShadows.OfLocalActivityManager.class })
public class ScratchTabTest {
	@Test
	public void tabs() throws Exception {
		Host.setUp();
		org.robolectric.android.controller.ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class);
		MainTabActivity m = c.get();
		System.out.println("shadow " + Shadow.extract(m).getClass());
		try { c.setup(); } catch (Throwable t) { System.out.println("setup failed " + t); }
		LocalActivityManager lam = m.getLocalActivityManager();
		android.widget.TabHost th = m.getTabHost();
		System.out.println("th same " + (th == m.findViewById(android.R.id.tabhost)) + " count " + th.getTabWidget().getTabCount() + " curview " + th.getCurrentView() + " lamshadow " + Shadow.extract(lam).getClass() + " field tabhost " + org.robolectric.util.ReflectionHelpers.getField(m, "tabHost"));
		try { android.view.Window w = lam.startActivity("t", new android.content.Intent(m, cn.com.evberia.yunque.ui.whatsnew.WhatsNew.class)); System.out.println("started window " + w + " act " + lam.getActivity("t")); } catch (Throwable t) { t.printStackTrace(System.out); }
		System.out.println("thread " + ActivityThread.currentActivityThread());
		System.out.println("lam current " + lam.getCurrentActivity() + " dial " + lam.getActivity("dial") + " contacts " + lam.getActivity("contacts") + " tag " + m.getTabHost().getCurrentTabTag());
	}
}
