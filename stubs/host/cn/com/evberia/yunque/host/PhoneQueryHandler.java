/*
 * Shadow of the Robolectric host (test code, not part of the app) for AsyncQueryHandler. Robolectric
 * answers an AsyncQueryHandler's query inside startQuery; on the phone the answer comes later from the
 * handler's worker thread through its looper, after the screen has found its views. This shadow leaves
 * the framework's own AsyncQueryHandler in place; src/test/resources/robolectric.properties applies it
 * to every test. The worker thread outlives a test here, so an answer to a query of an earlier test can
 * reach the main looper of the next one: on the phone that app's process is gone, and so is the answer.
 */
package cn.com.evberia.yunque.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.AsyncQueryHandler;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(AsyncQueryHandler.class)
public class PhoneQueryHandler {

	@RealObject
	private AsyncQueryHandler handler;

	/** The app's run (a test) that made the handler. */
	private final Object run = RuntimeEnvironment.getActivityThread();

	@Implementation
	protected void handleMessage(Message message) {
		if (run == RuntimeEnvironment.getActivityThread()) {
			reflector(AsyncQueryHandlerReflector.class, handler).handleMessage(message);
		}
	}

	@ForType(AsyncQueryHandler.class)
	interface AsyncQueryHandlerReflector {
		@Direct
		void handleMessage(Message message);
	}
}
