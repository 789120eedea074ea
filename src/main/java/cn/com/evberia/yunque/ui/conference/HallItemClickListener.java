/*
 * Handles taps on cells of the Hall grid by looking up the tapped position's item through the
 * adapter view.
 */
package cn.com.evberia.yunque.ui.conference;

import android.view.View;
import android.widget.AdapterView;

/**
 * grid view item click listener
 *
 */
final class HallItemClickListener implements AdapterView.OnItemClickListener {

	final Hall hall;
	
	HallItemClickListener(Hall activity) {
		hall = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView adapter, View view, int position, long id) {
		adapter.getItemAtPosition(position);
	}

}
