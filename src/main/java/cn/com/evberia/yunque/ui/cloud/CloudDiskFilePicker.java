/*
 * Lets the user browse local storage from a fixed root, or from the directory given in the
 * fileName extra, and pick a file. showDirectory lists one directory into two parallel lists,
 * display names and full paths, and hands both to FileListAdapter. Row taps go to
 * FilePickerItemClickListener and title taps go to ScrollToTopListener. The static helpers supply
 * a row's icon, modification time and size from a name or path.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.yunque.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 选择本地文件
 */
public class CloudDiskFilePicker extends Activity implements
		View.OnClickListener {

	private final View.OnClickListener titleClickListener = new ScrollToTopListener(
			this);
	private final AdapterView.OnItemClickListener itemClickListener = new FilePickerItemClickListener(
			this);

	private Button prevButton;

	ListView listView;
	private FileListAdapter adapter;

	private TextView titleView;

	private LinearLayout loadingView;

	/**
	 * Top of browsing. A directory whose path string equals this exactly gets no navigation rows.
	 */
	private String rootPath = "/mnt/sdcard";

	/**
	 * Parallel lists: entry i of fileNames is the label shown for entry i of filePaths.
	 */
	ArrayList fileNames = null;
	ArrayList filePaths = null;

	// 根据扩展名返回文件图标
	static int getFileIcon(String fileName) {
		// The extension is the text after the last dot, lowercased; with no dot, lastIndexOf gives
		// -1 and the whole name is used. For example, "Song.MP3" yields mp3 and the audio icon.
		// rar and zip keep this archive icon, and unlisted extensions get the unknown icon.
		int icon = R.drawable.mime_application_x_rar_compressed;
		String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
		if ("mov".equalsIgnoreCase(extension)) {
			icon = R.drawable.mime_video_mpeg;
		} else if ("mp3".equalsIgnoreCase(extension) || "amr".equalsIgnoreCase(extension)) {
			icon = R.drawable.mime_audio_mpeg;
		} else if ("mp4".equalsIgnoreCase(extension) || "3gp".equalsIgnoreCase(extension)) {
			icon = R.drawable.mime_video_mpeg;
		} else if (!"rar".equalsIgnoreCase(extension) && !"zip".equalsIgnoreCase(extension)) {
			icon = "txt".equalsIgnoreCase(extension) ? R.drawable.mime_text_plain
					: "jpg".equalsIgnoreCase(extension) ? R.drawable.mime_image_bmp
					: "png".equalsIgnoreCase(extension) ? R.drawable.mime_image_bmp
					: "xls".equalsIgnoreCase(extension) ? R.drawable.mime_application_msexcel
					: "xlsx".equalsIgnoreCase(extension) ? R.drawable.mime_application_msexcel
					: "doc".equalsIgnoreCase(extension) ? R.drawable.mime_application_msword
					: "docx".equalsIgnoreCase(extension) ? R.drawable.mime_application_msword
					: "ppt".equalsIgnoreCase(extension) ? R.drawable.mime_application_vnd_ms_powerpoint
					: "pptx".equalsIgnoreCase(extension) ? R.drawable.mime_application_vnd_ms_powerpoint
					: R.drawable.mime_unknown;
		}
		return icon;
	}

	/**
	 * Formats in the device's default time zone. A missing file reports lastModified 0, so the
	 * epoch instant is shown.
	 */
	static String getLastModifiedTime(String filePath) {
		File file = new File(filePath);
		Calendar calendar = Calendar.getInstance();
		long lastModified = file.lastModified();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		calendar.setTimeInMillis(lastModified);
		return format.format(calendar.getTime());
	}

	/**
	 * Rebuilds both lists and creates a new adapter on every call.
	 */
	final void showDirectory(String directoryPath) {
		titleView.setText(directoryPath);
		fileNames = new ArrayList();
		filePaths = new ArrayList();

		File dir = new File(directoryPath);
		File[] files = dir.listFiles();
		// listFiles returns null when the path is not a readable directory, which is shown as an
		// empty list rather than failing.
		if (files == null)
			files = new File[0];
		Arrays.sort(files, new FileSortComparator(this));

		// Outside the root, two marker rows come first: @1 points back to the root and @2 to the
		// parent directory.
		if (!rootPath.equals(directoryPath)) {
			fileNames.add("@1");
			filePaths.add(rootPath);
			fileNames.add("@2");
			filePaths.add(dir.getParent());
		}

		for (File file : files) {
			// Names starting with a dot are hidden.
			if (!file.getName().startsWith("."))	{
			fileNames.add(file.getName());
			filePaths.add(file.getPath());}
		}

		adapter = new FileListAdapter(this, this, fileNames, filePaths);
		listView.setAdapter(adapter);
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the byte count reported by available() on a freshly opened stream. A file that
	 * cannot be opened or read gives 0, and the exception is only printed.
	 */
	static int getFileSize(String filePath){
		int size = 0;
		File file = new File(filePath);
		try{
			FileInputStream fis = new FileInputStream(file);
			try{
				size = fis.available();
			}
			catch(IOException e){
				e.printStackTrace();
			}
			finally{
				try{
					fis.close();
				}
				catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		catch(FileNotFoundException e){
			e.printStackTrace();
		}
		return size;
	}

	@Override
	public void onClick(View view) {
		if (view == prevButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_file_picker);

		titleView = (TextView) findViewById(R.id.action_bar_lable);
		// The fileName extra is used here as the starting directory path.
		String initDir = getIntent().getStringExtra("fileName");
		if (TextUtils.isEmpty(initDir))
			initDir = rootPath;
		titleView.setText(initDir);
		titleView.setOnClickListener(titleClickListener);

		prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.cloud_disk_file_list);
		listView.setOnItemClickListener(itemClickListener);
		loadingView = (LinearLayout) findViewById(R.id.loading);

		showDirectory(initDir);
		// The toast tells the user that tapping the title bar jumps to the first row.
		Toast.makeText(this, "点击标题栏，可转到首行", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
}
