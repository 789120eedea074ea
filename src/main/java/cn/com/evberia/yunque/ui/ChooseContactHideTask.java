package cn.com.evberia.yunque.ui;

final class ChooseContactHideTask implements Runnable {

	final ChooseContact2 contact;
	
	ChooseContactHideTask(final ChooseContact2 contact){
		super();
		this.contact = contact;
	}
	
	@Override
	public final void run() {
		// 8 is View.GONE, so the overlay is removed from layout, not just made invisible.
		contact.overlayView.setVisibility(8);
	}
}
