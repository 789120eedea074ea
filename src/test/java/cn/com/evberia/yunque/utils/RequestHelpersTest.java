package cn.com.evberia.yunque.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed key of every request, and the form POST task's answers. */
@RunWith(RobolectricTestRunner.class)
public class RequestHelpersTest {

	@Test
	public void keysAreSignedWithTheStoredAccountOrWithoutOne() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("", QuerySigner.getInstance(app).buildAuthQuery());

		AppServer.Account account = Host.signIn("13800000001", "secret1");
		String key = QuerySigner.getInstance(app).buildAuthQuery();

		assertTrue(key.endsWith("&platform=android&version=1"));
		assertNotNull(AppServer.get().verify(String.valueOf(account.id), key));
		assertTrue(AppServer.get().verifySimple(QuerySigner.getInstance(app).buildSimpleQuery()));
		assertTrue(AppServer.get().verifyQuery(QuerySigner.getInstance(app).buildQuery("13800000001", "abc"),
				"13800000001", "abc"));
	}

	@Test
	public void thePostTaskHandsOnTheFirstLineOrAPseudoResult() throws Exception {
		Host.setUp();
		Map value = new HashMap();
		value.put("imei", "860000000000001");
		value.put("key", QuerySigner.getInstance(RuntimeEnvironment.getApplication()).buildSimpleQuery());
		assertEquals("ok", post("http://www.sample-host.example/bqv2/imei.php", value));

		value.put("key", "forged");
		assertEquals("keyerr", post("http://www.sample-host.example/bqv2/imei.php", value));
		assertEquals("", post("http://www.sample-host.example/bqv2/no-such-page.php", value));
		assertEquals("exception", post("http://www.sample-host.example:1/bqv2/imei.php", value));
	}

	private static String post(String url, Map value) throws Exception {
		final String[] result = new String[1];
		Map request = new HashMap();
		request.put("url", url);
		request.put("value", value);
		new HttpPostTask() {
			@Override
			protected void onResult(String answer) {
				result[0] = answer;
			}
		}.execute(request);
		CoreTestSupport.until(() -> result[0] != null);
		return result[0];
	}

}
