package cn.com.evberia.yunque.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The services that the application starts to watch the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactServicesTest {

	@Test
	public void theAppStartsTheWatchersAndAGroupAddedOnThePhoneReachesTheCache() throws Exception {
		YunQueApplication app = (YunQueApplication) RuntimeEnvironment.getApplication();
		assertEquals(ServiceSynchContract.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(ContactListenerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		Host.setUp();
		Robolectric.buildService(ServiceSynchContract.class).create().startCommand(0, 1);

		Host.addGroup("同学");

		CoreTestSupport.until(() -> app.getGroups().size() == 1);
		assertEquals("同学", ((GroupInfo) app.getGroups().get(0)).getName());
	}

	@Test
	public void theListenerWatchesTheContactsUntilItStops() {
		ServiceController<ContactListenerService> controller = Robolectric.buildService(ContactListenerService.class)
				.create().startCommand(0, 1);
		assertTrue(observers() > 0);
		int watching = observers();

		controller.destroy();

		assertEquals(watching - 1, observers());
	}

	private static int observers() {
		return shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.getContentObservers(ContactsContract.Contacts.CONTENT_URI).size();
	}
}
