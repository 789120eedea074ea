/*
 * Applies countdown ticks to the verification screen's resend button on the thread that built the
 * handler, so the worker thread never touches the button itself.
 */
package cn.com.evberia.yunque.ui.wizard;

import android.os.Handler;
import android.os.Message;

import com.unicom.yunque.R;

final class CountdownHandler extends Handler {
    final SignUpVerifiCode activity;

    CountdownHandler(SignUpVerifiCode ctxt) {
        activity = ctxt;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Message 0 ends the countdown: the counter goes back to 60 and the button is
            // re-enabled for another send. Message 1 only relabels the button with the seconds
            // left.
            case 0:
                activity.countdown = 60;
                activity.resendButton.setText(activity.getString(R.string.accountVerifiCode_replace));
                activity.resendButton.setEnabled(true);
                break;
            case 1:
                activity.resendButton.setText("剩余" + activity.countdown + "秒");
                break;
            default:
                break;
        }
    }
}
