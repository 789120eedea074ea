/*
 * Opens ContactDetail for the search result at the stored position. The item is read from the
 * adapter at click time, and rawId is sent as a string extra alongside name and phone.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.content.Intent;
import android.view.View;

import cn.com.evberia.yunque.ui.ContactDetail;

final class ContactClickListener implements View.OnClickListener {

    private final int position;
    final DialerCursorAdapter adapter;
    
    ContactClickListener(DialerCursorAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public final void onClick(View view) {
        SearchMatch data = (SearchMatch) adapter.getItem(position);
		Intent intent = new Intent(adapter.dialer, ContactDetail.class);
		intent.putExtra("rawId", String.valueOf(data.rawId));
		intent.putExtra("name", data.name);
		intent.putExtra("phone", data.phone);
		adapter.dialer.startActivity(intent);
    }
}
