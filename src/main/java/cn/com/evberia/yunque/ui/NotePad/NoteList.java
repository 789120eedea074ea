package cn.com.evberia.yunque.ui.NotePad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.NoteItem;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 笔记列表：打开和返回时与服务器同步，可新建、打开、删除笔记，菜单中可清空全部笔记。
 */
public class NoteList extends Activity {

	/** The notes on screen, shared with the sync and delete threads and with NoteEdit. */
	static List noteItems;

	NoteManager noteManager;
	String accountId;
	/** The notepad media folder, the one BitmapLoader downloads into. */
	String attachmentDir;
	YunqueDbHelper dbHelper;
	Handler handler;
	ListView listView;
	View loadingView;
	ProgressDialog progressDialog;
	Executor taskExecutor = Executors.newSingleThreadExecutor();

	/**
	 * The list's form of a note time "yyyy-MM-dd HH:mm:ss": "MM-dd HH:mm".
	 */
	static String formatTime(String ctime) {
		if (ctime == null || ctime.length() < 16) {
			return ctime;
		}
		return ctime.substring(5, 16);
	}

	/** Opens the note at position in the editor. */
	final void openNote(int position) {
		Intent intent = new Intent(this, NoteEdit.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/** Long-press menu of a note: open it or delete it. */
	final void showNoteMenu(NoteItem note, int position) {
		new AlertDialog.Builder(this).setTitle(note.getTitle())
				.setItems(new String[] { "打开", "删除" }, new NoteListDeleteDialogListener(this, position, note))
				.create().show();
	}

	final void showNotes(List notes) {
		listView.setAdapter(new NoteListAdapter(this, this, notes != null ? notes : new ArrayList()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_list);
		((TextView) findViewById(R.id.action_bar_lable)).setText(R.string.note_list_title);
		NoteListClickListener clickListener = new NoteListClickListener(this);
		Button prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(clickListener);
		Button nextButton = (Button) findViewById(R.id.action_bar_next);
		nextButton.setText(R.string.note_new);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(clickListener);
		listView = (ListView) findViewById(R.id.note_list_view);
		NoteListItemListener itemListener = new NoteListItemListener(this);
		listView.setOnItemClickListener(itemListener);
		listView.setOnItemLongClickListener(itemListener);
		loadingView = findViewById(R.id.loading);
		handler = new NoteListHandler(this);
		noteManager = new NoteManager(this);
		dbHelper = YunqueDbHelper.getInstance(this);
		accountId = YunQueApplication.userPreferences.getString("account_id", "-1");
		attachmentDir = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/notepad/";
	}

	@Override
	protected void onResume() {
		super.onResume();
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		taskExecutor.execute(new SyncNotesThread(this));
	}

	@Override
	protected void onDestroy() {
		((ExecutorService) taskExecutor).shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, R.string.note_clear_all);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			new AlertDialog.Builder(this).setTitle(R.string.note_clear_all).setMessage("云端和本机的笔记都将删除，确定吗？")
					.setPositiveButton(R.string.OkButton, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							progressDialog = ProgressDialog.show(NoteList.this, null, "正在清除...");
							taskExecutor.execute(new ClearAllNotesThread(NoteList.this));
						}
					}).setNegativeButton(R.string.CancelButton, null).create().show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
