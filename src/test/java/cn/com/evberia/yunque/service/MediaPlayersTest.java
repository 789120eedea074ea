package cn.com.evberia.yunque.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.widget.SeekBar;

import cn.com.evberia.yunque.CoreTestSupport;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


/** The audio and video player helpers of the cloud players, on a downloaded file. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayersTest {

	private String path;
	private SeekBar seekBar;

	@Before
	public void aDownloadedFile() {
		path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "歌曲.mp3").getPath();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		seekBar = new SeekBar(RuntimeEnvironment.getApplication());
		seekBar.setMax(100);
	}

	@Test
	public void theAudioPlayerPlaysAndMovesTheSeekBarEachSecond() throws Exception {
		final AudioPlayer player = new AudioPlayer(seekBar);
		player.load(path);
		ShadowLooper.idleMainLooper();
		assertTrue(player.mediaPlayer.isPlaying());

		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		CoreTestSupport.until(() -> seekBar.getProgress() == 50);

		player.pause();
		assertFalse(player.mediaPlayer.isPlaying());
		player.release();
		assertNull(player.mediaPlayer);
		assertEquals(0, seekBar.getProgress());
	}

	@Test
	public void theVideoPlayerPlaysOnceItsSurfaceExists() {
		SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
		VideoPlayer player = new VideoPlayer(surface, seekBar);
		player.surfaceCreated(surface.getHolder());
		player.load(path);
		player.play();
		assertTrue(player.mediaPlayer.isPlaying());

		player.release();
		assertNull(player.mediaPlayer);
	}
}
