/*
 * Runs each second on the Timer thread and, while video plays and the SeekBar isn't pressed, sends
 * message 1 so VideoProgressHandler moves the bar on its own thread.
 */
package cn.com.evberia.yunque.service;

import java.util.TimerTask;

/**
 * 视频播放进度改变定时器
 *
 */
final class VideoProgressTask extends TimerTask
{
    final VideoPlayer player;

    VideoProgressTask(VideoPlayer p)
    {
        super();
        player = p;
    }

    @Override
    public final void run()
    {
        try {
            // The isPressed check keeps a tick from moving the thumb while the user drags it.
            if(player.mediaPlayer != null && player.mediaPlayer.isPlaying() && !player.seekBar.isPressed())
                player.progressHandler.sendEmptyMessage(1);
        } catch (IllegalStateException e) {
            // 播放器已释放，跳过本次进度更新
        }
    }
}
