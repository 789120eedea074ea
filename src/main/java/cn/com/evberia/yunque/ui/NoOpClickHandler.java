package cn.com.evberia.yunque.ui;

import com.unicom.yunque.R;

final class NoOpClickHandler implements br.com.dina.ui.widget.d {
	final ContactDetailView view;

	private NoOpClickHandler(final ContactDetailView view1) {
		view = view1;
	}

	NoOpClickHandler(final ContactDetailView view1, final byte unused) {
		this(view1);
	}

	/**
	 * Looks up the subtitle view and discards it, with no other effect.
	 */
	public final void a(final android.view.View p) {
		p.findViewById(R.id.subtitle);
	}
}
