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

	public CloudLogAdapter(CloudLog cloudlog, Context context1, List list) {
		log = cloudlog;
		context = context1;
		items = list;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
				R.layout.cloud_log_adapter, null);
		TextView textview = (TextView) view1.findViewById(R.id.text_time);
		TextView textview1 = (TextView) view1.findViewById(R.id.text_result);
		TextView textview2 = (TextView) view1
				.findViewById(R.id.text_remotecount);
		TextView textview3 = (TextView) view1
				.findViewById(R.id.text_localcount);
		TextView textview4 = (TextView) view1
				.findViewById(R.id.text_cotroltype);
		CloudLogEntry cloudlogentry = (CloudLogEntry) items.get(i);
		textview.setText(cloudlogentry.time);
		textview1.setText(cloudlogentry.result);
		textview2.setText((new StringBuilder())
				.append(cloudlogentry.remoteCount).toString());
		textview3.setText((new StringBuilder())
				.append(cloudlogentry.localCount).toString());
		textview4.setText(cloudlogentry.controlType);
		return view1;
	}
}
