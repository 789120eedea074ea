/*
 * Touch listener on the number field that logs the current cursor position at debug level for each
 * touch event.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class TouchLogListener implements View.OnTouchListener {

    final CompanySMSActivity activity;
    
    TouchLogListener(CompanySMSActivity companysmsactivity){
        super();
        activity = companysmsactivity;
    }

    // 仅记录光标位置，不消费触摸事件
    @Override
    public final boolean onTouch(View view,MotionEvent motionevent){
        Log.d("smsa", (new StringBuilder("onTouch: ")).append(activity.phoneEdit.getSelectionEnd()).toString());
        // Returning false leaves the event unconsumed, so the EditText still places its cursor and
        // handles the touch.
        return false;
    }
}
