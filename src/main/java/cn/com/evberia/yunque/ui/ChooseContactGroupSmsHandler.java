/*
 * Runs on the looper of the thread that built it. On message 1, which
 * ChooseContactGroupSmsQueryHandler sends, it calls ChooseContactGroupSms.showContacts; any other
 * code does nothing beyond the base handler.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;

final class ChooseContactGroupSmsHandler extends Handler {

	final ChooseContactGroupSms activity;
	
	ChooseContactGroupSmsHandler(final ChooseContactGroupSms activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
        switch (message.what) {
            case 1: // 处理加载数据
	            ChooseContactGroupSms.showContacts(this.activity);
                break;
        }
    }
}
