/*
 * Plays an audio file through AudioPlayer with play, pause and stop buttons and a seek bar, and
 * can first have BeeCloudDownloadService fetch the file. In download mode, onCreate starts the
 * service with an action string equal to the filter of the receiver registered just before, while
 * all three buttons stay off. When opened from a notification, it starts playing at once. Each
 * press of play builds a fresh AudioPlayer, and stop and onStop release the current one; the
 * receiver is unregistered in onDestroy.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.service.AudioPlayer;
import cn.com.evberia.yunque.service.BeeCloudDownloadService;

import com.unicom.yunque.R;

public class BeeCloudMp3Player  extends Activity implements View.OnClickListener {
	
	AudioPlayer playerController;
	private String mediaUrl;
	private String mediaName;
	Button playButton,pauseButton,stopButton;
	SeekBar progressBar;
	boolean paused = false;
	private int savedProgress;   // 暂停时保存的进度，继续播放时恢复
    DownloadProgressReceiver progressReceiver;
    private boolean fromNotification;
	private boolean downloadMode;
	int maxProgress; 		// 下载的最大进度
	int currentProgress;	// 下载的当前进度
	LinearLayout loadingLayout;
	TextView actionText;
	Handler handler = new Mp3PlayerHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlayUrl:
			// A new player is created on every press, because stop releases the old one rather
			// than resetting it.
			playerController = new AudioPlayer(progressBar); 	
			playerController.load(mediaUrl);
			playButton.setEnabled(false);
			pauseButton.setEnabled(true);
			stopButton.setEnabled(true);
			System.out.println("=================== BeeCloudMp3Player Max : "+ progressBar.getMax());
			break;
		case R.id.btnPause:
			if (!paused) {
				pauseButton.setText("播放");
				playerController.pause();
				// The progress is saved on pause and written back to the bar before play resumes.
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
			// After release, only the play button is enabled, and pressing it loads a new player.
			playerController.release();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.beecloud_mp3player);
		// 播放控制
		playButton = (Button) this.findViewById(R.id.btnPlayUrl);
		pauseButton = (Button) this.findViewById(R.id.btnPause);
		stopButton = (Button) this.findViewById(R.id.btnStop);
		// 播放 进度条
		progressBar = (SeekBar) this.findViewById(R.id.skbProgress);
		
		pauseButton.setEnabled(false);
		stopButton.setEnabled(false);
		
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(new Mp3SeekListener(this));
		//接收下载进度的Receiver
		progressReceiver =new DownloadProgressReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.BeeCloudMp3_RECEIVER");
		// The receiver is registered before the download service is started below, so its
		// broadcasts already have a listener.
		registerReceiver(progressReceiver, filter);
		// 加载动画
		loadingLayout = (LinearLayout)findViewById(R.id.loading);
		actionText = (TextView)loadingLayout.findViewById(R.id.loading_current_action); 		// 加载动画上面的当前操作
		
		Intent intent = getIntent();
		mediaUrl = intent.getStringExtra("url");
		mediaName= intent.getStringExtra("name");
		fromNotification = intent.getBooleanExtra("notify", false); 	// 判断并保存是否属于从通知消息过来
		downloadMode = intent.getBooleanExtra("download", false);	// 是否为下载模式
		
		// When both flags are set, the download block below runs afterwards and turns all the
		// buttons off again.
		if(fromNotification){
			loadingLayout.setVisibility(View.GONE);
			// 直接播放
			playerController = new AudioPlayer(progressBar); 	
			playerController.load(mediaUrl);
			playButton.setEnabled(false);
			pauseButton.setEnabled(true);
			stopButton.setEnabled(true);
			
		}
		
		// 下载模式：启动下载服务，播放按钮先不可用
		if(downloadMode){
			Intent downloadIntent = new Intent(BeeCloudMp3Player.this, BeeCloudDownloadService.class); 	// 启动下载服务BeeCloudDownloadService
			downloadIntent.putExtra("url", mediaUrl);
			downloadIntent.putExtra("name", mediaName);
			downloadIntent.putExtra("action", "android.intent.action.BeeCloudMp3_RECEIVER");
			// These extras use the same keys that BeeCloudWebFile.putDownloadExtras fills.
			downloadIntent.putExtra("className", getClass().getName());
			startService(downloadIntent);
			playButton.setEnabled(false);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(false);
		}else{
			loadingLayout.setVisibility(View.GONE);
		}
		
		String name = mediaName; 
		if (!TextUtils.isEmpty(mediaName)) { 	// 当 长度大于10，则截取mediaName字符串前10的字符并拼接上... ，显示为当前播放文件的名字
			// For example, a 14-character name keeps its first 10 characters followed by "...".
			name = mediaName.length() > 10 ? mediaName.substring(0, 10) +"..." :name;
			setTitle(name);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressReceiver != null)
			unregisterReceiver(progressReceiver);
		// Both progress fields start at 0, so if neither is ever updated they stay equal and no
		// toast appears.
		if(downloadMode && currentProgress != maxProgress) 		// 下载未完成时提示已取消下载
			Toast.makeText(this, "已取消下载", Toast.LENGTH_LONG).show();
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
		// The player is still null here if play was never pressed and the screen did not open from
		// a notification.
		if(playerController != null)
			playerController.release();
		// 播放已释放，回来时从播放键重新开始
		playButton.setEnabled(true);
		pauseButton.setEnabled(false);
		stopButton.setEnabled(false);
	}

}
