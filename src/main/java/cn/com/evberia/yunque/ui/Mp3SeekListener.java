/*
 * Maps the MP3 seek bar to a play position while dragging. It seeks the media player only when the
 * finger is lifted.
 */
package cn.com.evberia.yunque.ui;

import android.widget.SeekBar;

final class Mp3SeekListener implements SeekBar.OnSeekBarChangeListener
{

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // position = duration*progress/max, e.g. 200000 ms at 50 of 100 gives 100000. Progress 0
        // is the start.
        if (progress!=0) {
        	// With no media player yet, position keeps its previous value.
        	if(player.playerController.mediaPlayer!=null)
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
    	// Seeking happens once, on release, using the position worked out during the drag.
    	if(player.playerController.mediaPlayer!=null)
    		player.playerController.mediaPlayer.seekTo(position);
    }
    
    Mp3SeekListener(final BeeCloudMp3Player arg) {
        player = arg;
    }
    
    int position;
    private final BeeCloudMp3Player player;
}
