package cn.com.evberia.yunque.ui;

final class ChooseContactOperateHideTask implements Runnable {

	final ChooseContactOperate activity;
	
	ChooseContactOperateHideTask(final ChooseContactOperate activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// 8 is View.GONE, so the overlay is hidden and takes no layout space.
		this.activity.overlayView.setVisibility(8);
	}
}
