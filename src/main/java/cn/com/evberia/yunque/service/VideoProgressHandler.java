/*
 * Runs on the thread that created it; for message 1 it sets the SeekBar to the video position
 * scaled to the bar's max, and it passes over other codes.
 */
package cn.com.evberia.yunque.service;

import android.os.Handler;
import android.os.Message;

final class VideoProgressHandler extends Handler
{
    final VideoPlayer player;

    VideoProgressHandler(VideoPlayer p)
    {
        super();
        player = p;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
            case 1:
            {
                // A message queued before release can arrive after the player is gone.
                if(player.mediaPlayer == null)
                {
                    break;
                }
                int position = player.mediaPlayer.getCurrentPosition();
                int total = player.mediaPlayer.getDuration();
                // A duration of zero or less (unknown before preparation) would otherwise divide
                // by zero.
                if(total > 0)
                {
                    // Multiplying in long avoids int overflow; e.g. position 45000 ms, max 1000
                    // and duration 90000 ms give 500.
                    long pos = position * (long)player.seekBar.getMax() / (long)total;
                    player.seekBar.setProgress((int)pos);
                }
                break;
            }
        }
        
        super.handleMessage(message);
    }
}
