package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;

/**
 * On message 1, sent by ChooseContactOperateQueryHandler once contacts is loaded, this calls
 * showContactList. Other codes are ignored.
 */
final class ChooseContactOperateHandler extends Handler {
	
	final ChooseContactOperate activity;

	ChooseContactOperateHandler(final ChooseContactOperate activity){
		super();
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: // 处理加载数据
            	ChooseContactOperate.showContactList(this.activity);
                break;
        }
    }
}
