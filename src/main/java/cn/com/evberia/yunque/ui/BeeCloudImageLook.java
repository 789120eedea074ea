/*
 * Activity that shows one image in one of three ways chosen from intent extras: a local file given
 * with notify, a download through BeeCloudDownloadService, or a direct fetch on a worker thread.
 * On the two non-notify paths a DownloadReceiver2 is registered in onCreate for the action also
 * handed to the service, and it is unregistered in onDestroy. Leaving during a service download
 * with downloadedBytes short of totalBytes shows a cancel toast.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.service.BeeCloudDownloadService;

import com.unicom.yunque.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BeeCloudImageLook extends Activity {

	ImageView imageView;
	private Button prevButton;
	private Button zoomInButton;
	private Button zoomOutButton;
	byte[] imageBytes;
	Bitmap bitmap;
	TextView loadingAction;
	LinearLayout loadingLayout;

	private TextView titleView;

	private int screenWidth;

	private int screenHeight;

	String url;

	private boolean download;

	DownloadReceiver2 receiver;

	private SparseArray scaleFactors = new SparseArray();
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private double minScale = 0.85;
	private double maxScale = 1.25;

	int downloadedBytes = 0;
	int totalBytes = 0;

	Handler handler = new ImageLoadHandler(BeeCloudImageLook.this);

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; an
	 * empty stream yields an empty array.
	 */
	static byte[] readStream(InputStream inputstream) throws IOException {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];

		int bytesRead = -1;
		while ((bytesRead = inputstream.read(buffer)) != -1) {
			bytearrayoutputstream.write(buffer, 0, bytesRead);
		}
		bytearrayoutputstream.close();
		inputstream.close();
		return bytearrayoutputstream.toByteArray();
	}

	static byte[] downloadImage(String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
			// Only the connect phase has a 5-second timeout; no read timeout is set here.
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			// Any status other than 200 raises an exception that the catch below rethrows.
			if (connection.getResponseCode() != 200) {
				throw new Exception("request image fail");
			}
			return readStream(connection.getInputStream());
		} catch (Throwable throwable) {
			// rethrow never returns; writing throw before the call lets the compiler accept that
			// the method ends here, and checked exceptions such as IOException reach the caller
			// unwrapped.
			throw rethrow(throwable);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beecloud_imagelook);

		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadingAction = (TextView) loadingLayout.findViewById(R.id.loading_current_action);
		imageView = (ImageView) findViewById(R.id.beecloud_imagelook_iv);

		titleView = (TextView) findViewById(R.id.action_bar_lable);
		zoomInButton = (Button) findViewById(R.id.action_bar_prev);
		zoomOutButton = (Button) findViewById(R.id.action_bar_next);

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(new FinishClickListener2(BeeCloudImageLook.this));

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		String name = intent.getStringExtra("name");
		download = intent.getBooleanExtra("download", false);
		boolean notify = intent.getBooleanExtra("notify", false);
		// With notify the image is already on disk: it is shown at once and no receiver is
		// registered, so onDestroy skips unregistering.
		if (notify) {
			String filePath = intent.getStringExtra("file");
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageURI(Uri.fromFile(new File(filePath)));
			loadingLayout.setVisibility(View.GONE);
		} else {
			receiver = new DownloadReceiver2(this, (byte) 0);

			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.BeeCloudImage_RECEIVER");
			registerReceiver(receiver, filter);

			// The download extra selects the service route, whose broadcast action matches the one
			// the receiver was registered for; otherwise ImageDownloadTask fetches on a plain
			// thread.
			if (download) {
				Intent service = new Intent(this, BeeCloudDownloadService.class);
				service.putExtra("url", url);
				service.putExtra("name", name);
				service.putExtra("action", "android.intent.action.BeeCloudImage_RECEIVER");
				service.putExtra("className", getClass().getName());
				startService(service);
			} else {
				new Thread(new ImageDownloadTask(this)).start();
			}
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// Equal counters, including both still 0, count as finished, so no toast appears.
		if (download && downloadedBytes != totalBytes) {
			Toast.makeText(BeeCloudImageLook.this, "已取消下载", Toast.LENGTH_LONG).show();
		}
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
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because of erasure the cast is unchecked at run time, so the original throwable is
		// thrown unchanged whatever its type.
		throw (T) thrown;
	}

}
