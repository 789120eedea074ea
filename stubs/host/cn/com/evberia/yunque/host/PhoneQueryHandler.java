/*
 * Shadow of the Robolectric host (test code, not part of the app) for AsyncQueryHandler. Robolectric
 * answers an AsyncQueryHandler's query inside startQuery; on the phone the answer comes later from the
 * handler's worker thread through its looper, after the screen has found its views. This shadow leaves
 * the framework's own AsyncQueryHandler in place; src/test/resources/robolectric.properties applies it
 * to every test.
 */
package cn.com.evberia.yunque.host;

import android.content.AsyncQueryHandler;

import org.robolectric.annotation.Implements;

@Implements(AsyncQueryHandler.class)
public class PhoneQueryHandler {
}
