package cn.com.evberia.yunque;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clearing the cached app list (cache/apps.xml) that the bind and clear-cache screens ask for. */
@RunWith(RobolectricTestRunner.class)
public class AppListCacheTest {

	@Test
	public void clearingDeletesTheCachedAppList() throws Exception {
		YunQueApplication app = (YunQueApplication) RuntimeEnvironment.getApplication();
		File cache = new File(app.getCacheDir(), "apps.xml");
		assertTrue(cache.createNewFile());

		app.clearContactCache();

		assertFalse(cache.exists());
	}
}
