/*
 * Row handler for ContactDetailView that has no visible effect: a looks up the row's subtitle view
 * and discards the result, starting nothing and changing no state.
 */
package cn.com.evberia.yunque.ui;

import com.unicom.yunque.R;

final class NoOpClickHandler implements br.com.dina.ui.widget.d {
	final ContactDetailView view;

	private NoOpClickHandler(final ContactDetailView detailView) {
		view = detailView;
	}

	NoOpClickHandler(final ContactDetailView detailView, final byte unused) {
		this(detailView);
	}

	public final void a(final android.view.View row) {
		row.findViewById(R.id.subtitle);
	}
}
