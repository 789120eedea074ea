package cn.com.evberia.yunque.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reacts to a group-change broadcast. If the group named by the groupId extra is the one shown,
 * the view falls back to group 0, and then the groups reload.
 */
final class GroupChangeReceiver2 extends BroadcastReceiver {
	public GroupChangeReceiver2(Contacts contacts) {
		this.contacts=contacts;
	}
	final Contacts contacts;

	@Override
	public final void onReceive(Context context,
			Intent intent) {
		// A missing extra reads as 0.
		int i = intent.getIntExtra("groupId", 0);
		if (i == Contacts.currentGroupId)
			Contacts.currentGroupId = 0;
		this.contacts.reloadGroups();
		return;
	}
}
