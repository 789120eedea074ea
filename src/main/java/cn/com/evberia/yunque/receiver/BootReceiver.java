/*
 * A broadcast receiver whose onReceive ignores its context and intent, so a delivered broadcast
 * triggers no action.
 */
package cn.com.evberia.yunque.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
