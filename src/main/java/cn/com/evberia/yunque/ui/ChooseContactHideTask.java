package cn.com.evberia.yunque.ui;
import android.view.View;


final class ChooseContactHideTask implements Runnable {

	final ChooseContact2 contact;
	
	ChooseContactHideTask(final ChooseContact2 contact){
		super();
		this.contact = contact;
	}
	
	@Override
	public final void run() {
		// GONE removes the overlay from layout, not just making it invisible.
		contact.overlayView.setVisibility(View.GONE);
	}
}
