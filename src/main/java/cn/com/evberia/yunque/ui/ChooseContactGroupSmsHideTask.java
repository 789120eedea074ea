package cn.com.evberia.yunque.ui;

final class ChooseContactGroupSmsHideTask implements Runnable {

	final ChooseContactGroupSms activity;
	
	ChooseContactGroupSmsHideTask(final ChooseContactGroupSms activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// 8 is View.GONE, which removes the letter overlay from view.
		this.activity.overlayView.setVisibility(8);
	}
}
