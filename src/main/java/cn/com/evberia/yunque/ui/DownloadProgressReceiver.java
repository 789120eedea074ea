/*
 * Turns download broadcasts into updates on BeeCloudMp3Player. A failed download posts what 3, a
 * progress step posts what 2, and completion posts what 1 with the file in obj. Mp3PlayerHandler
 * then acts on these messages on the UI thread.
 */
package cn.com.evberia.yunque.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class DownloadProgressReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    	Bundle bundle = intent.getExtras();
    	// A false or missing "download" flag counts as failure.
    	if(bundle.getBoolean("download")){
    		if(bundle.getBoolean("completed"))//下载完成
        	{
    			player.loadingLayout.setVisibility(View.GONE);
            	// Mp3PlayerHandler casts obj to String, so "file" must hold a path string.
            	player.handler.obtainMessage(1, 0, 0, bundle.get("file")).sendToTarget();
        	}
        	else
        	{
                // The total size is refreshed on every progress broadcast.
                player.maxProgress = bundle.getInt("size");
                int p = bundle.getInt("progress");
                if(p!=0)
                {
                	// Progress values are added up, so each broadcast carries an increment, not a
                	// running total.
                	player.currentProgress = player.currentProgress + p;
                	player.handler.obtainMessage(2).sendToTarget();
                }
                else{
                	player.actionText.setText("开始读取:");
                }
        	}
    	}else{//下载失败
    		player.handler.obtainMessage(3).sendToTarget();
    	}
    }
    
    private DownloadProgressReceiver(final BeeCloudMp3Player arg) {
        player = arg;
    }

    DownloadProgressReceiver(final BeeCloudMp3Player arg, byte b) {
        this(arg);
    }
    
    private final BeeCloudMp3Player player;
}
