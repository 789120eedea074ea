/*
 * Maps the video seek bar to a play position and seeks once the drag ends.
 */
package cn.com.evberia.yunque.ui;

import android.widget.SeekBar;

/**
 * Same mapping as Mp3SeekListener: duration*progress/max, applied on release.
 * playerController.mediaPlayer must be non-null here.
 */
final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener
{

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (progress!=0) {
			// A 90000 ms video at progress 25 of 100 gives 22500.
			position = (player.playerController.mediaPlayer.getDuration() * progress)/seekbar.getMax();
		} else {
			position = 0;
			System.out.println("================== BeeCloudMp3Player progress = 0 ");
		}
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    	// Uses the last position found by onProgressChanged.
    	player.playerController.mediaPlayer.seekTo(position);
    }
    
    VideoSeekListener(final BeeCloudVideoPlayer arg) {
        player = arg;
    }
    
    int position;
    private final BeeCloudVideoPlayer player;
}
