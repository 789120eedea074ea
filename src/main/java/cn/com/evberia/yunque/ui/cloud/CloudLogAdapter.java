/*
 * Supplies rows for the CloudLog list from a list of CloudLogEntry objects, showing each entry's
 * time, result, remote count, local count and control type. The list is held by reference, so size
 * and contents are read from it anew on each call.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.List;

final class CloudLogAdapter extends BaseAdapter {
	private List items = null;
	final CloudLog log;
	private Context context = null;

	public CloudLogAdapter(CloudLog cloudlog, Context hostContext, List logEntries) {
		log = cloudlog;
		context = hostContext;
		items = logEntries;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is not reused.
		View rowView = ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
				R.layout.cloud_log_adapter, null);
		TextView timeView = (TextView) rowView.findViewById(R.id.text_time);
		TextView resultView = (TextView) rowView.findViewById(R.id.text_result);
		TextView remoteCountView = (TextView) rowView
				.findViewById(R.id.text_remotecount);
		TextView localCountView = (TextView) rowView
				.findViewById(R.id.text_localcount);
		TextView controlTypeView = (TextView) rowView
				.findViewById(R.id.text_cotroltype);
		// Items are cast to CloudLogEntry, so the list may hold only that type.
		CloudLogEntry entry = (CloudLogEntry) items.get(position);
		timeView.setText(entry.time);
		resultView.setText(entry.result);
		// The counts are ints and are turned into text first, because setText with an int looks up
		// a string resource; for example, 7 is shown as "7".
		remoteCountView.setText((new StringBuilder())
				.append(entry.remoteCount).toString());
		localCountView.setText((new StringBuilder())
				.append(entry.localCount).toString());
		controlTypeView.setText(entry.controlType);
		return rowView;
	}
}
