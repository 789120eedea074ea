/*
 * Shows the current user's upload entries, read from the local "upload_log" table, in list views
 * under a two-button segment header. onCreate binds the views, gives both tab buttons one
 * UploadTabClickListener and takes the shared database helper. Each onResume reloads rows with
 * state 1 into uploadingFiles and calls showUploadingList, which binds them through
 * UploadFinishedAdapter or shows the empty view. showUploadRecords does the same for uploadRecords
 * on myShareList through UploadPendingAdapter, taking the activity as its argument. Neither list
 * keeps its adapter across reloads: each show call builds a new one.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.SharedFile;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;

public class CloudDiskUploadFileList extends Activity implements View.OnClickListener {


	
	// UI components
	private TextView uploadingTab;
	private Button backButton;
	ListView shareToMeList;
	ListView myShareList;
	UploadPendingAdapter myShareAdapter;
	private UploadFinishedAdapter shareToMeAdapter;

	LayoutInflater layoutInflater;
	LinearLayout loadingView;
	View emptyView;

	// The upload record list
	ArrayList uploadRecords;

	
	// segmentation components
		private View segmentationView;
		// Two tab button
		Button uploadingTabButton;
		Button uploadRecordTabButton;
	
	boolean loaded = true;
	ArrayList uploadingFiles;
	YunqueDbHelper database;;
	
	/**
	 * One listener instance, built with this activity, serves both tab buttons.
	 */
	private final View.OnClickListener tabClickListener = new UploadTabClickListener(
			this);
	
	/**
	 * The adapter is rebuilt on each call so the list matches the latest uploadingFiles. The
	 * loading view is hidden in both branches, and myShareList is left as it is.
	 */
	final void showUploadingList() {
		if (uploadingFiles != null && uploadingFiles.size() > 0) {
			shareToMeList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);

			shareToMeAdapter = new UploadFinishedAdapter(this, this,
					uploadingFiles);
			shareToMeList.setAdapter(shareToMeAdapter);
		} else {
			shareToMeList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike showUploadingList, the empty branch also hides shareToMeList, so only the empty view
	 * is left visible.
	 */
	static void showUploadRecords(CloudDiskUploadFileList activity) {
		if (activity.uploadRecords != null && activity.uploadRecords.size() > 0) {
			activity.myShareList.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);

			activity.myShareAdapter = new UploadPendingAdapter(activity, activity,
					activity.uploadRecords);
			activity.myShareList.setAdapter(activity.myShareAdapter);
		} else {
			activity.myShareList.setVisibility(View.GONE);
			activity.shareToMeList.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the back button is handled here; any other view passed in is ignored.
		if (view == backButton) {
			finish();
		}
	}

	/**
	 * Take our UI hierarchy from the cloud_disk_share.xml layout file.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_share);
		layoutInflater = getLayoutInflater();

		segmentationView = findViewById(R.id.segmentation);
		segmentationView.setVisibility(View.VISIBLE);

		uploadingTabButton = (Button) findViewById(R.id.segmentation_left);
		// The layout is reused, so the segment header is made visible and its labels are set in
		// code. The left button gets the unselected background and the right one the selected
		// background.
		uploadingTabButton.setText("正在上传");
		uploadingTabButton
				.setBackgroundResource(R.drawable.nav_button_left_nor);

		uploadRecordTabButton = (Button) findViewById(R.id.segmentation_right);
		uploadRecordTabButton.setText("上传记录");
		uploadRecordTabButton
				.setBackgroundResource(R.drawable.nav_button_right_select);

		uploadingTabButton.setOnClickListener(tabClickListener);
		uploadRecordTabButton.setOnClickListener(tabClickListener);

		uploadingTab = (TextView) findViewById(R.id.action_bar_lable);
		// The title comes from the "fileName" extra; without that extra, getStringExtra returns
		// null.
		uploadingTab.setText(getIntent().getStringExtra("fileName"));
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);


		shareToMeList = (ListView) findViewById(R.id.cloud_disk_share_tome_list);

		myShareList = (ListView) findViewById(R.id.cloud_disk_my_share_list);

		loadingView = (LinearLayout) findViewById(R.id.loading);
		emptyView = findViewById(R.id.nothing);
		// The helper is only kept here; onResume opens and closes it around each query.
		database = YunqueDbHelper.getInstance(this);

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
		// With no stored account, the query runs with the id "-1".
		String uid = YunQueApplication.userPreferences.getString(
				"account_id", "-1");
		database.openReadable();
		/* select */
		Cursor cursor = database.query("upload_log",
				new String[] { "name", "time", "size", "type" },
				"userId = ? and state = 1",
				new String[] { uid }, null, null, null);
		// Only rows with state = 1 are read. The list is rebuilt on each resume, so with no rows
		// it is empty.
		uploadingFiles = new ArrayList();
		if (cursor != null && cursor.getCount() > 0) {
			;
			while (cursor.moveToNext()) {
				SharedFile file = new SharedFile();
				String name = cursor.getString(0);
				String time = cursor.getString(1);
				String size = cursor.getString(2);
				String type = cursor.getString(3);
				file.setName(name);
				file.setTime(time);
				// The size column is parsed as an integer and widened, e.g. "2048" becomes
				// 2048.0f; a non-numeric value throws NumberFormatException.
				file.setSize((float) Integer.parseInt(size));
				file.setType(type);
				uploadingFiles.add(file);
			}
		}
		// The cursor and the database are both closed before the UI is touched; the next resume
		// opens them again.
		cursor.close();
		database.close();

		// The record tab's list is shown, so that tab is selected and the other list hidden, as
		// its tap does.
		myShareList.setVisibility(View.GONE);
		loaded = true;
		uploadingTabButton.setBackgroundResource(R.drawable.nav_button_left_nor);
		uploadRecordTabButton.setBackgroundResource(R.drawable.nav_button_right_select);
		showUploadingList();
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
