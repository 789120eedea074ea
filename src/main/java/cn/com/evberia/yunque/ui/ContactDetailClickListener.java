/*
 * Opens ContactDetail for one search-result row when its detail icon is tapped. It passes the raw
 * id, display name and number of the ContactMatch that the adapter holds at the stored position.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;

final class ContactDetailClickListener implements View.OnClickListener {
	final RecentCallLogAdapter adapter;

	private final int position;

	ContactDetailClickListener(RecentCallLogAdapter recentcalllogadapter, int i) {
		adapter = recentcalllogadapter;
		position = i;
	}

	public final void onClick(View view) {
		// Valid only while the adapter shows search matches; in other modes getItem returns a
		// Stats or a String.
		ContactMatch contactmatch = (ContactMatch) adapter.getItem(position);
		Intent intent = new Intent(adapter.callLogList, ContactDetail.class);
		intent.putExtra("rawId", String.valueOf(contactmatch.rawId));
		intent.putExtra("name", contactmatch.displayName);
		intent.putExtra("phone", contactmatch.number);
		adapter.callLogList.startActivity(intent);
	}
}
