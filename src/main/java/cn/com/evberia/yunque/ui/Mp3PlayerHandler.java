/*
 * Handles download messages for the MP3 screen on the UI thread. what 1 loads the downloaded file
 * into a new AudioPlayer and stops listening for progress broadcasts. what 2 shows the percent
 * downloaded, and what 3 shows a download error.
 */
package cn.com.evberia.yunque.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.service.AudioPlayer;

final class Mp3PlayerHandler extends Handler
{

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
        	player.loadingLayout.setVisibility(View.GONE);
        	// the stream started when the screen opened gives way to the downloaded file
        	if (player.playerController != null)
        		player.playerController.release();
        	player.playerController = new AudioPlayer(player.progressBar);
        	// obj is the file path sent by DownloadProgressReceiver.
        	player.playerController.load((String)msg.obj);
        	player.playButton.setEnabled(false);
    		player.pauseButton.setEnabled(true);
    		player.stopButton.setEnabled(true);
    		// Unregistered once the file is loaded; clearing the field records that the receiver
    		// is gone.
    		player.unregisterReceiver(player.progressReceiver);
    		player.progressReceiver = null;
        } else if (msg.what == 2)
        	player.actionText.setText("已下载:"+ ((player.currentProgress * 100)/player.maxProgress) + "%");
        else if (msg.what==3) {
        	player.loadingLayout.setVisibility(View.GONE);
        	Toast.makeText(player, "下载时出现错误,请检查网络是否连接成功", Toast.LENGTH_LONG).show();
		}
    }
    
    Mp3PlayerHandler(final BeeCloudMp3Player arg) {
        player = arg;
    }
    
    private final BeeCloudMp3Player player;
}
