/*
 * Plays a video on a SurfaceView in landscape through one VideoPlayer, which is built at the end
 * of onCreate, with play, pause and stop buttons and a seek bar. In download mode it asks
 * BeeCloudDownloadService to fetch the file, sending an action string that matches the filter of
 * the VideoPlayerReceiver registered just before. Play loads mediaUrl into that player, and pause
 * toggles playback and restores the saved bar position. onStop releases the player and onDestroy
 * unregisters the receiver.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import cn.com.evberia.yunque.service.BeeCloudDownloadService;
import cn.com.evberia.yunque.service.VideoPlayer;

import com.unicom.yunque.R;

/**
 * 视频播放 Activity
 * 
 */
public class BeeCloudVideoPlayer extends Activity implements View.OnClickListener {

	private SurfaceView surfaceView;
	private Button playButton, pauseButton, stopButton;
	private SeekBar progressBar;

	VideoPlayer playerController;
	private String mediaUrl;  // 视频地址
	private String mediaName;
	private boolean paused = false;
	private int savedProgress;
	private VideoPlayerReceiver videoReceiver;;  //接收文件下载完成的信息

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlayUrl:
			if(playerController != null){
				// Each press reloads from the URL, both the first time and after stop.
				playerController.load(mediaUrl);
				playButton.setEnabled(false);
				pauseButton.setEnabled(true);
				stopButton.setEnabled(true);
			}
			break;
		case R.id.btnPause:
			if (!paused) {
				pauseButton.setText("播放");
				playerController.pause();
				// The saved position is written back to the bar before playback resumes.
				savedProgress = progressBar.getProgress();
				paused = true;
			} else {
				pauseButton.setText("暂停");
				progressBar.setProgress(savedProgress);
				playerController.play();
				paused = false;
			}
			break;
		case R.id.btnStop:
			playButton.setEnabled(true);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(false);
			// stopped, not released: the play button loads the video again into the same player
			playerController.mediaPlayer.stop();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		videoReceiver = new VideoPlayerReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.VIDEO_RECEIVER");
		// The receiver is registered before the download service is started below, so its
		// broadcasts already have a listener.
		registerReceiver(videoReceiver, filter);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 		// 设置无标题
		setContentView(R.layout.beecloud_video); 					// 设置视图
		// This fixes the screen to landscape whatever the device's rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 	// 横屏模式
		
		Intent intent = getIntent();
		mediaUrl = intent.getStringExtra("url");
		mediaName = intent.getStringExtra("name");
		// This intent sends no className extra, unlike the audio screen's.
		if(intent.getBooleanExtra("download", false)){     //如果是下载模式
			//声明service服务
			Intent videoIntent = new Intent(BeeCloudVideoPlayer.this, BeeCloudDownloadService.class); 	// 启动下载服务BeeCloudDownloadService
			videoIntent.putExtra("url", mediaUrl);
			videoIntent.putExtra("name", mediaName);
			videoIntent.putExtra("action", "android.intent.action.VIDEO_RECEIVER");
			startService(videoIntent);
		}
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1); 	// 获取播放的视频载体surfaceView
		ThumbnailUtils.createVideoThumbnail(mediaUrl, MediaStore.Video.Thumbnails.MICRO_KIND); 	// 取缩略图，结果暂未使用
		playButton = (Button) this.findViewById(R.id.btnPlayUrl);
		pauseButton = (Button) this.findViewById(R.id.btnPause);
		stopButton = (Button) this.findViewById(R.id.btnStop);
		progressBar = (SeekBar) this.findViewById(R.id.skbProgress);

		pauseButton.setEnabled(false);

		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
		
		// The player is built after the surface and the bar are found, since both are passed in.
		// This single instance is reused by every press of play.
		playerController = new VideoPlayer(surfaceView, progressBar); 	// 此处传入视频载体surfaceView
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(videoReceiver);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Releases the player whenever the screen leaves view.
		if(playerController != null)
		playerController.release();
	}

}
