/*
 * Stand-in of the Robolectric host (test code, not part of the app) for the tab frame of a TabActivity.
 * On the phone the layout's TabHost, set up with the activity's LocalActivityManager, runs each tab's
 * activity as a child of the tab activity. Robolectric fakes TabHost, TabSpec and TabActivity.getTabHost()
 * with objects that show nothing, answers getCurrentActivity() with null, and the framework's own way of
 * starting a child (ActivityThread.startActivityNow) fails under it. These shadows hand TabActivity,
 * TabHost and TabSpec back to the framework's code, and run each tab's activity through Robolectric's
 * ActivityController as a child of the tab activity (getParent()), moved through its lifecycle with the
 * tabs and with the parent. src/test/resources/robolectric.properties applies them to every test.
 */
package cn.com.evberia.yunque.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

public final class TabFrameShadows {

	private TabFrameShadows() {
	}

	@Implements(TabActivity.class)
	public static class OfTabActivity extends ShadowTabActivity {

		@RealObject
		private TabActivity tabActivity;

		@Implementation
		@Override
		protected TabHost getTabHost() {
			return reflector(TabActivityReflector.class, tabActivity).getTabHost();
		}

		@Implementation
		@Override
		protected Activity getCurrentActivity() {
			return reflector(ActivityGroupReflector.class, tabActivity).getCurrentActivity();
		}
	}

	@ForType(TabActivity.class)
	interface TabActivityReflector {
		@Direct
		TabHost getTabHost();
	}

	@ForType(ActivityGroup.class)
	interface ActivityGroupReflector {
		@Direct
		Activity getCurrentActivity();
	}

	/** The framework's TabHost, nothing faked. */
	@Implements(TabHost.class)
	public static class OfTabHost extends ShadowViewGroup {
	}

	/** The framework's TabSpec, nothing faked. */
	@Implements(TabHost.TabSpec.class)
	public static class OfTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class OfLocalActivityManager {

		private static final int STARTED = 0, RESUMED = 1, PAUSED = 2, STOPPED = 3, DESTROYED = 4;

		@RealObject
		private LocalActivityManager manager;
		private final Map<String, ActivityController<? extends Activity>> tabs = new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private final Map<String, Integer> states = new LinkedHashMap<String, Integer>();
		private String current;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> tab = tabs.get(id);
			if (tab == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				tab = Robolectric.buildActivity(type, intent);
				ReflectionHelpers.setField(Activity.class, tab.get(), "mParent", ReflectionHelpers.getField(manager, "mParent"));
				tab.create().start().postCreate(null);
				tabs.put(id, tab);
				states.put(id, STARTED);
			}
			if (current != null && !current.equals(id)) {
				move(current, PAUSED);
			}
			current = id;
			if (resumed) {
				move(id, RESUMED);
			}
			return tab.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : tabs.get(current).get();
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> tab = tabs.get(id);
			return tab == null ? null : tab.get();
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null) {
				move(current, RESUMED);
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			if (current != null) {
				move(current, PAUSED);
			}
		}

		@Implementation
		protected void dispatchStop() {
			for (String id : tabs.keySet()) {
				move(id, STOPPED);
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (String id : tabs.keySet()) {
				move(id, DESTROYED);
			}
			tabs.clear();
			states.clear();
			current = null;
		}

		private void move(String id, int target) {
			ActivityController<? extends Activity> tab = tabs.get(id);
			int state = states.get(id);
			if (state == target || state == DESTROYED) {
				return;
			}
			if (target == RESUMED) {
				if (state == STOPPED) {
					tab.restart().start();
				}
				tab.resume().postResume();
			} else if (state == RESUMED) {
				tab.pause();
			}
			if (target >= STOPPED && state != STOPPED) {
				tab.stop();
			}
			if (target == DESTROYED) {
				tab.destroy();
			}
			states.put(id, target == PAUSED && state != RESUMED ? state : target);
		}
	}
}
