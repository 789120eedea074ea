/*
 * Handles the load result. Message 1 shows the list with a new ChooseHolidayWishAdapter, and any
 * other code shows the time-out toast. In both cases the loading layout is hidden first.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.unicom.yunque.R;

final class ChooseHolidayWishHandler extends Handler {
	
	final ChooseHolidayWishMsg activity;
	
	ChooseHolidayWishHandler(final ChooseHolidayWishMsg activity){
		super();
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.loadingLayout.setVisibility(View.GONE);
        if (msg.what == 1) {
        	activity.listView.setVisibility(View.VISIBLE);
        	// The adapter is made only after a success message, so it reads the wishes parsed by
        	// then.
        	activity.adapter = new ChooseHolidayWishAdapter(activity, activity);
			activity.listView.setAdapter(activity.adapter);
        } else {
        	ChooseHolidayWishMsg.showToast(this.activity, this.activity.getString(R.string.net_exception_time_out));
        }
    }

}
