/*
 * Lists the current user's sync log entries from the local "cloudlog" table. onCreate binds the
 * views, takes the database helper and runs CloudLogLoadThread on a single-thread executor.
 * loadLogs turns the rows into CloudLogEntry objects, and showLogList passes them to showLogs,
 * which binds CloudLogAdapter or shows the empty view and disables clearing. clearLogs deletes the
 * stored rows and empties the shown list. actionCode and actionLabel map the three CloudAction
 * values to entries in two parallel arrays.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudLog extends Activity {

	// close
	private Button backButton = null;
	private Button clearButton = null;
	private TextView titleLabel = null;
	ListView logList = null;
	/**
	 * Indexed in step with actionCodes: backup at 0, restore at 1, cogradient at 2.
	 */
	private static final String[] actionLabels = new String[] { "备份", "还原",
			"同步" };
	private static final int[] actionCodes = { 0, 1, 2 };
	YunqueDbHelper database = null;
	ProgressBar loadingBar = null;
	private RelativeLayout emptyView = null;
	private ExecutorService executor = null;

	Handler handler = new CloudLogHandler(this);
    List logs = null;
	/**
	 * Any other action, including null, throws IllegalArgumentException.
	 */
	public static int actionCode(CloudAction action) {

		if (action == CloudAction.ACTION_BACKUP) {
			return actionCodes[0];
		}
		if (action == CloudAction.ACTION_RESTORE) {
			return actionCodes[1];
		}
		if (action == CloudAction.ACTION_COGRADIENT) {
			return actionCodes[2];
		}
        throw new IllegalArgumentException();
	}

	final List loadLogs() {
		List list = null;
		Cursor set = null;
		try {
			database.openReadable();
			// The account id is concatenated straight into the selection rather than passed as a
			// selection argument.
			String selection = "userId = "
					+ YunQueApplication.userPreferences.getString(
							"account_id", "");
			set = database.query("cloudlog", new String[] { "_id",
					"controltype", "controllabel",
					"result", "localcount",
					"remotecount", "time" }, selection,
					                  null, 
					                  null, 
					                  null, 
					                  null);
			// getColumnCount counts the seven projected columns, not rows, so a successful query
			// always yields a non-null list, which is empty when there are no rows.
			if (set.getColumnCount() > 0) {
				list =new  ArrayList();  
			}

			while (set.moveToNext()) {
				CloudLogEntry entry = new CloudLogEntry(this);
				// Indexes follow the projection order; note that controltype (1) fills status
				// while controllabel (2) fills controlType.
				entry.index = set.getInt(0);
				entry.status = set.getInt(1);
				entry.localCount = set.getInt(4);
				entry.remoteCount = set.getInt(5);
				entry.controlType = set.getString(2);
				entry.result = set.getString(3);
				entry.time = set.getString(6);

				list.add(entry);
			}
		} catch (Exception e) {
			// Any failure makes the result null, which showLogs treats the same as an empty list.
			System.out.println("fail in Cloud_log:" + e.getMessage());
			list = null;
		} finally {
			// The cursor and the database are closed on both the success and the failure paths.
			if (set != null) {
				set.close();
			}
			database.close();
		}

		return list;
	}

	/**
	 * Static entry point to the private showLogs, taking the activity as its argument.
	 */
	static void showLogList(CloudLog log, List list) {
		log.showLogs(list);
	}

	private void showLogs(List list) {
		if (list != null && list.size() > 0) {
			emptyView.setVisibility(View.GONE);
			CloudLogAdapter adapter = new CloudLogAdapter(this,this, list);
			logList.setAdapter(adapter);
		} else {
			clearButton.setEnabled(false);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	public static String actionLabel(CloudAction action) {

		if (action == CloudAction.ACTION_BACKUP) {
			return actionLabels[0];
		}
		if (action == CloudAction.ACTION_RESTORE) {
			return actionLabels[1];
		}
		if (action == CloudAction.ACTION_COGRADIENT) {
			return actionLabels[2];
		}
        throw new IllegalArgumentException();
	}

	// Deletes all stored logs and refreshes the list
	static void clearLogs(CloudLog log, List list) {
		// The delete passes no where clause, so it removes the rows of every user, not only the
		// current one.
		log.database.openWritable();
		log.database.delete("cloudlog", null, null);
		log.database.close();
		if (list != null) {
			// The list is cleared in place, so showLogs takes the empty branch and disables the
			// clear button.
			list.clear();
			log.showLogs(list);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_log);
		backButton = (Button) findViewById(R.id.action_bar_prev);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.backButton);
		backButton.setOnClickListener(new CloudLogCloseListener(this));
		titleLabel = (TextView) findViewById(R.id.action_bar_lable);
		titleLabel.setVisibility(View.VISIBLE);
		titleLabel.setText("同步日志");
		clearButton = (Button) findViewById(R.id.button_clearlog);
		clearButton.setOnClickListener(new CloudLogClearListener(this));
		logList = (ListView) findViewById(R.id.listview_log);
		loadingBar = (ProgressBar) findViewById(R.id.bar_loading);
		emptyView = (RelativeLayout) findViewById(R.id.relative_norecord);

		// A single worker thread runs the submitted loads one after another.
		executor = Executors.newSingleThreadScheduledExecutor();
		database = YunqueDbHelper.getInstance(this);
		// The load is submitted only after database is set, because loadLogs uses it.
		executor.execute(new CloudLogLoadThread(this));
	}

	@Override
	protected void onDestroy() {
		if (executor != null) {
			// shutdown accepts no new tasks but lets a load that is already running finish.
			executor.shutdown();
		}
		super.onDestroy();
	}
}
