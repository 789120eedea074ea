/*
 * A broadcast receiver tied to BeeCloudVideoPlayer. Its onReceive is empty, so incoming broadcasts
 * cause no action.
 */
package cn.com.evberia.yunque.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoPlayerReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
    
    private VideoPlayerReceiver(final BeeCloudVideoPlayer arg) {
        player = arg;
    }

    VideoPlayerReceiver(final BeeCloudVideoPlayer arg, byte b) {
        this(arg);
    }
    
    private final BeeCloudVideoPlayer player;
}
