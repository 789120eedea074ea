/*
 * Fetches the file list stream on a worker thread, then posts what 1 to the activity's handler,
 * where WebFileHandler parses it.
 */
package cn.com.evberia.yunque.ui;

import android.os.Message;

import cn.com.evberia.yunque.utils.HttpUtil;

final class WebFileLoadTask implements Runnable {
    @Override
    public final void run()//重写此方法来实现子线程的工作
    {
    	// The user's own root uses request type 1; another account's shared files use type 2 with
    	// that account id.
    	if(activity.mobile.equals(activity.accountId))//如果是查询本人根目录
	    	activity.xmlStream = HttpUtil.fetchStream(activity.buildRequestParams(activity.mobile,1,false,""));
	     else{
	    	activity.xmlStream = HttpUtil.fetchStream(activity.buildRequestParams(activity.mobile,2,true,activity.accountId));
		}
        Message msg = new Message();
        msg.what = 1;//表示线程运行完毕
        // Sent after xmlStream is assigned, whether or not the fetch gave a stream.
        activity.handler.sendMessage(msg);//发送消息回主线程
    }
    
    WebFileLoadTask(final BeeCloudWebFile arg) {
        activity = arg;
    }
    
    private final BeeCloudWebFile activity;
}
