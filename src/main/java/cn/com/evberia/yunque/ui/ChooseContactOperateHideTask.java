package cn.com.evberia.yunque.ui;
import android.view.View;


final class ChooseContactOperateHideTask implements Runnable {

	final ChooseContactOperate activity;
	
	ChooseContactOperateHideTask(final ChooseContactOperate activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// GONE hides the overlay and frees its layout space.
		this.activity.overlayView.setVisibility(View.GONE);
	}
}
