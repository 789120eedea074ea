/*
 * Opens CallLogDetail for the call-log row at the stored position. It passes that row's number,
 * the Stats label, as the "number" extra and starts the activity with request code 1000 so the
 * dialer can receive a result.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.content.Intent;
import android.view.View;

import cn.com.evberia.yunque.model.Stats;
import cn.com.evberia.yunque.ui.CallLogDetail;

final class CallLogClickListener implements View.OnClickListener {
	private final int position;
	final DialerCursorAdapter adapter;
	CallLogClickListener(DialerCursorAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public final void onClick(View view) {
		Stats data = (Stats)adapter.getItem(position);
			Intent intent = new Intent(adapter.dialer, CallLogDetail.class);
			intent.putExtra("number", data.getLabel());
			adapter.dialer.startActivityForResult(intent, 1000);
	}

}
