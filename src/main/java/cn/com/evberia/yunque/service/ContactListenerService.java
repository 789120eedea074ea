/*
 * Unbound service that watches the contacts table. Each start command registers a ContactObserver
 * on the Contacts content URI, and onDestroy unregisters it. Passing false for
 * notifyForDescendants means only changes reported on that exact URI reach the observer. The
 * observer is built with a Handler on the thread that created the service.
 */
package cn.com.evberia.yunque.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

public class ContactListenerService extends Service {

	private ContentObserver observer = new ContactObserver(this, new Handler());
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("ContactListenerService onCreate===========");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(observer); 
		System.out.println("ContactListenerService onDestroy===========");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("ContactListenerService onStartCommand===========");
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, observer);
		return super.onStartCommand(intent, flags, startId);
	}

}
