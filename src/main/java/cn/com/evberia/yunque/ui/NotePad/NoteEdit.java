package cn.com.evberia.yunque.ui.NotePad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.BitmapLoader;
import cn.com.evberia.yunque.utils.NoteItem;

import com.unicom.yunque.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 笔记编辑：新建或修改一条笔记，自动保存草稿，可前后翻看笔记、删除笔记、添加图片录音录像附件。
 */
public class NoteEdit extends Activity {

	EditText contentEdit;
	TextView titleDisplay;
	Button leftButton;
	Button rightButton;
	ViewGroup mediaLayout;
	ProgressDialog progressDialog;

	NoteManager noteManager;
	/** The notes the editor steps through (NoteList's list). */
	List notes;
	String mediaDir;
	String userId;
	Executor taskExecutor = Executors.newSingleThreadExecutor();
	Handler handler;

	/** Local row _id of the note shown, -1 for a new note. */
	int folderId = -1;
	/** Server id of the note shown, -1 until the server has it. */
	int noteId = -1;
	String title = "";
	/** Attachments, "pic:a.jpg;mic:b.amr;vid:c.3gp". */
	String multimediaTag = "";
	String editTime;
	/** True when the note came from the list (it can be stepped through and deleted). */
	boolean isExistingNote;
	int position = -1;
	int previousPosition = -1;
	/** Attachments added since the last save: file name to path, for UploadMediaTask. */
	HashMap mediaFiles = new HashMap();
	String originalContent = "";
	boolean hasPendingChanges;
	boolean ignoreSaveResult;
	boolean switchingNote;

	long draftRowId = -1;
	long autoSaveInterval = 30000;
	boolean autoSaveRunning;
	private AutoSaveThread autoSaveThread;
	private BitmapLoader bitmapLoader;

	/** The attachment being captured by AddMediaItemListener: type and file. */
	String captureType;
	File captureFile;

	static String getCurrentTime(String callerTag) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	/**
	 * Drops the attachments whose capture left an empty file, so that no empty file is saved or
	 * uploaded with the note.
	 */
	final synchronized void saveEmptyFiles() {
		for (Iterator it = mediaFiles.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			File file = new File((String) entry.getValue());
			if (file.length() == 0) {
				it.remove();
				file.delete();
				removeTag((String) entry.getKey());
			}
		}
	}

	final void onAutoSaveInterrupted() {
		autoSaveRunning = false;
	}

	/** Stops the auto-save and drops its draft row; the caller saves the note itself. */
	final void stopAutoSave() {
		autoSaveRunning = false;
		if (autoSaveThread != null) {
			autoSaveThread.interrupt();
		}
		dropDraft();
	}

	private void dropDraft() {
		if (draftRowId != -1) {
			noteManager.deleteNote((int) draftRowId, true);
			draftRowId = -1;
		}
	}

	/**
	 * Leaves the note shown for the one at position (or a blank one for a new note): when it was
	 * changed, asks whether to save it first.
	 */
	final void leaveNote() {
		String content = contentEdit.getText().toString();
		if (hasPendingChanges || (content.length() > 0 && !content.equals(originalContent))) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("笔记已修改，是否保存？")
					.setPositiveButton(R.string.note_save, new SaveDialogClickListener(this))
					.setNegativeButton("放弃", new RevertDialogClickListener(this)).create().show();
		} else if (isExistingNote) {
			NoteItem note = (NoteItem) notes.get(position);
			noteId = note.getNoteId();
			showNote(note.getFolderId(), note.getCreateTime(), note.getContent(), note.getMultimediaTag(), note.getTitle());
		} else {
			resetEditor();
		}
	}

	final void showNote(int folderId, String ctime, String content, String multimediaTag, String title) {
		dropDraft();
		this.folderId = folderId;
		this.editTime = ctime;
		this.multimediaTag = multimediaTag == null ? "" : multimediaTag;
		this.title = title;
		originalContent = content == null ? "" : content;
		contentEdit.setText(originalContent);
		titleDisplay.setText(title);
		mediaFiles.clear();
		hasPendingChanges = false;
		mediaLayout.removeAllViews();
		if (!TextUtils.isEmpty(this.multimediaTag)) {
			for (String entry : this.multimediaTag.split(";")) {
				if (entry.indexOf(':') > 0) {
					addAttachmentView(entry);
				}
			}
		}
	}

	/** A blank new note. */
	final void resetEditor() {
		isExistingNote = false;
		noteId = -1;
		position = -1;
		showNote(-1, getCurrentTime("NewNote"), "", "", "新建笔记");
	}

	/** After a delete: shows the note that took the deleted one's place, or closes. */
	final void refreshAfterDelete() {
		if (notes.isEmpty()) {
			finish();
			return;
		}
		if (position >= notes.size()) {
			position = notes.size() - 1;
		}
		NoteItem note = (NoteItem) notes.get(position);
		noteId = note.getNoteId();
		showNote(note.getFolderId(), note.getCreateTime(), note.getContent(), note.getMultimediaTag(), note.getTitle());
	}

	/** One attachment, "type:file": a thumbnail (a picture's own, once loaded) that opens it. */
	private void addAttachmentView(String entry) {
		String[] mime = entry.split(":");
		LinearLayout item = new LinearLayout(this);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setPadding(4, 4, 4, 4);
		item.setTag(entry);
		item.setOnClickListener(new AttachmentClickListener(this));
		ImageView thumbnail = new ImageView(this);
		thumbnail.setTag(mime[1]);
		thumbnail.setImageResource(R.drawable.notepad_media_404);
		item.addView(thumbnail, new LinearLayout.LayoutParams(96, 96));
		TextView label = new TextView(this);
		label.setText("pic".equals(mime[0]) ? "图片" : "mic".equals(mime[0]) ? "录音" : "录像");
		item.addView(label);
		mediaLayout.addView(item);
		// The files come from the notepad media server into mediaDir; a picture becomes the thumbnail.
		if ("pic".equals(mime[0])) {
			Bitmap bitmap = bitmapLoader.loadBitmap(mime[1], new ThumbnailLoadCallback(this));
			if (bitmap != null) {
				thumbnail.setImageBitmap(bitmap);
			}
		} else if ("mic".equals(mime[0])) {
			bitmapLoader.loadBitmap(mime[1], new EmptyBitmapCallback(this));
		} else {
			bitmapLoader.loadBitmap(mime[1], new IdleBitmapCallback(this));
		}
	}

	private synchronized void removeTag(String name) {
		StringBuilder kept = new StringBuilder();
		for (String entry : multimediaTag.split(";")) {
			if (entry.length() > 0 && !entry.endsWith(":" + name)) {
				kept.append(kept.length() > 0 ? ";" : "").append(entry);
			}
		}
		multimediaTag = kept.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);
		((TextView) findViewById(R.id.action_bar_lable)).setText(R.string.tools_note);
		NoteEditClickListener clickListener = new NoteEditClickListener(this);
		Button prevButton = (Button) findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(clickListener);
		Button saveButton = (Button) findViewById(R.id.action_bar_next);
		saveButton.setText(R.string.note_save);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(clickListener);
		leftButton = (Button) findViewById(R.id.button_left);
		leftButton.setOnClickListener(clickListener);
		rightButton = (Button) findViewById(R.id.button_right);
		rightButton.setOnClickListener(clickListener);
		Button deleteButton = (Button) findViewById(R.id.button_mid);
		deleteButton.setOnClickListener(clickListener);
		deleteButton.setOnLongClickListener(new NoteEditLongClickListener(this));
		findViewById(R.id.media_add).setOnClickListener(clickListener);
		titleDisplay = (TextView) findViewById(R.id.note_title);
		contentEdit = (EditText) findViewById(R.id.note_content);
		mediaLayout = (ViewGroup) findViewById(R.id.note_media);
		progressDialog = new ProgressDialog(this);
		handler = new SaveResultHandler(this);
		noteManager = new NoteManager(this);
		bitmapLoader = new BitmapLoader(this);
		userId = YunQueApplication.userPreferences.getString("account_id", "-1");
		mediaDir = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/notepad/";
		new File(mediaDir).mkdirs();
		notes = NoteList.noteItems != null ? NoteList.noteItems : new ArrayList();

		position = getIntent().getIntExtra("position", -1);
		if (position >= 0 && position < notes.size()) {
			isExistingNote = true;
			NoteItem note = (NoteItem) notes.get(position);
			noteId = note.getNoteId();
			showNote(note.getFolderId(), note.getCreateTime(), note.getContent(), note.getMultimediaTag(), note.getTitle());
		} else {
			resetEditor();
		}
		contentEdit.addTextChangedListener(new NoteEditTextWatcher(this));

		autoSaveRunning = true;
		autoSaveThread = new AutoSaveThread(this);
		autoSaveThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (captureFile == null) {
			return;
		}
		if (resultCode == RESULT_OK) {
			// A recorder hands its file back as a content URI instead of writing EXTRA_OUTPUT.
			if (captureFile.length() == 0 && data != null && data.getData() != null) {
				InputStream in = null;
				OutputStream out = null;
				try {
					in = getContentResolver().openInputStream(data.getData());
					out = new FileOutputStream(captureFile);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
					captureFile.delete();
					captureFile = null;
					return;
				} finally {
					if (out != null) {
						try { out.close(); } catch (Exception ignored) { }
					}
					if (in != null) {
						try { in.close(); } catch (Exception ignored) { }
					}
				}
			}
			String entry = captureType + ":" + captureFile.getName();
			synchronized (this) {
				multimediaTag = TextUtils.isEmpty(multimediaTag) ? entry : multimediaTag + ";" + entry;
				mediaFiles.put(captureFile.getName(), captureFile.getAbsolutePath());
			}
			hasPendingChanges = true;
			addAttachmentView(entry);
		} else {
			captureFile.delete();
		}
		captureFile = null;
	}

	/** The phone's back key closes the editor as the action bar's back does, keeping typed text. */
	@Override
	public void onBackPressed() {
		findViewById(R.id.action_bar_prev).performClick();
	}

	@Override
	protected void onDestroy() {
		ignoreSaveResult = true;
		stopAutoSave();
		((ExecutorService) taskExecutor).shutdown();
		super.onDestroy();
	}
}
