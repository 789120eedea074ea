/*
 * Watches the device's contact data through content observers while the service runs.
 * onStartCommand unregisters and then registers the raw-contact observer and the group observer on
 * their URIs, with descendants included, and onDestroy unregisters both. Unregistering first keeps
 * repeated start requests from registering the same observer twice.
 */
package cn.com.evberia.yunque.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;

import cn.com.evberia.yunque.YunQueApplication;

/**
 * 监听本地联系人变化
 */
public class ServiceSynchContract extends Service {

	private ContentObserver contactObserver = new ContactsObserver(this, new Handler());
	private ContentObserver rawContactObserver = new RawContactObserver(this, new Handler());
	private ContentObserver dataObserver = new DataObserver(this, new Handler());
	private ContentObserver groupObserver = new GroupObserver(this, new Handler());
	
	YunQueApplication app;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(rawContactObserver); 
		getContentResolver().unregisterContentObserver(groupObserver);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The default onStartCommand calls onStart, so this runs after each start command and
		// registers the raw-contact observer again, unregistering it first.
		app = (YunQueApplication)getApplication();		
		
		getContentResolver().unregisterContentObserver(rawContactObserver);
		getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true, rawContactObserver);
		Log.d("ServiceSynchContract", "开始监听 联系人表发生变化 onStart()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		getContentResolver().unregisterContentObserver(rawContactObserver);
		getContentResolver().unregisterContentObserver(groupObserver);
		getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true, rawContactObserver);
		getContentResolver().registerContentObserver(ContactsContract.Groups.CONTENT_URI, true, groupObserver);
			
		Log.d("ServiceSynchContract", "开始监听 联系人表发生变化 onStartCommand()");	
		
		return super.onStartCommand(intent, flags, startId);
	}
	

}
