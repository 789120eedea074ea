package cn.com.evberia.yunque.service;

import java.util.TimerTask;

/**
 * 音频播放进度改变定时器
 *
 */
final class AudioProgressTask extends TimerTask
{
    final AudioPlayer player;

    AudioProgressTask(AudioPlayer p)
    {
        super();
        player = p;
    }

    @Override
    public final void run()
    {
        if(player.mediaPlayer != null && player.mediaPlayer.isPlaying() && !player.seekBar.isPressed()) {
            player.progressHandler.sendEmptyMessage(1);
        }
    }
}
