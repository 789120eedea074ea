package cn.com.evberia.yunque.ui.NotePad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.host.ToolsEndpoints;
import cn.com.evberia.yunque.service.UploadService;
import cn.com.evberia.yunque.ui.BeeCloudImageLook;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The note list and its sync, the editor, stepping, deleting, clearing and attachments. */
@RunWith(RobolectricTestRunner.class)
public class NotePadTest {

	private List<ToolsEndpoints.Note> server;
	private int id;

	@Before
	public void signIn() throws Exception {
		AppServer.Account account = Host.signIn("13900000023", "tools23");
		id = account.id;
		server = ToolsEndpoints.notesOf(id);
		server.clear();
		YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openWritable();
		db.delete("notepad", null, null);
		db.close();
		NoteList.noteItems = null;
	}

	@After
	public void serverBackAndEditorsClosed() {
		ToolsEndpoints.notepadDown = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof AutoSaveThread) {
				t.interrupt();
			}
		}
	}

	/** The local notes as "content|upto|deletetap". */
	private static List<String> local() {
		YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openReadable();
		Cursor c = db.query("notepad", new String[] { "input", "upto", "deletetap" }, null, null, null, "_id", null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			rows.add(c.getString(0) + "|" + c.getInt(1) + "|" + c.getInt(2));
		}
		c.close();
		db.close();
		return rows;
	}

	private List<String> onServer() {
		List<String> contents = new ArrayList<String>();
		for (ToolsEndpoints.Note n : server) {
			contents.add(n.content);
		}
		return contents;
	}

	/** Waits until the list's worker thread has run what it was given before. */
	private static void drain(NoteList list) throws Exception {
		final boolean[] done = new boolean[1];
		list.taskExecutor.execute(() -> done[0] = true);
		CoreTestSupport.until(() -> done[0]);
	}

	/** Opens the list, waits for the end of its sync and checks that it shows count notes. */
	private static NoteList list(int count) throws Exception {
		NoteList list = Robolectric.buildActivity(NoteList.class).setup().get();
		drain(list);
		assertEquals(View.GONE, list.loadingView.getVisibility());
		assertEquals(count, list.listView.getAdapter().getCount());
		return list;
	}

	private static NoteEdit editor(Activity from) {
		return Robolectric.buildActivity(NoteEdit.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void syncsTheListBothWays() throws Exception {
		ToolsEndpoints.addNote(id, "服务器上的笔记", "");
		new NoteManager(RuntimeEnvironment.getApplication()).saveNote(-1, -1, -1, false, "本机写的笔记", "", "2024-01-01 10:00:00");
		list(2);
		assertTrue(onServer().contains("本机写的笔记"));
		assertEquals(2, onServer().size());
		assertEquals(2, local().size());
		assertTrue(local().contains("本机写的笔记|1|-1"));
	}

	@Test
	public void anEmptyReplyToAnUploadKeepsTheNoteAndTheSyncGoesOn() throws Exception {
		ToolsEndpoints.addNote(id, "服务器上的笔记", "");
		new NoteManager(RuntimeEnvironment.getApplication()).saveNote(-1, -1, -1, false, "本机写的笔记", "", "2024-01-01 10:00:00");
		AppServer app = AppServer.get();
		Map<String, AppServer.Endpoint> endpoints = ReflectionHelpers.getField(app, "endpoints");
		AppServer.Endpoint notepad = endpoints.get("/v2/notepad.php");
		app.on("/v2/notepad.php", r -> "add".equals(r.get("action")) ? AppServer.Response.text("") : notepad.handle(r));
		try {
			list(2);
			assertTrue(local().contains("本机写的笔记|-1|-1"));
		} finally {
			app.on("/v2/notepad.php", notepad);
		}
	}

	@Test
	public void writesANoteToTheServerAndLocally() throws Exception {
		NoteList list = list(0);
		list.findViewById(R.id.action_bar_next).performClick();
		final NoteEdit edit = editor(list);
		edit.contentEdit.setText("明天九点开会");
		edit.findViewById(R.id.action_bar_next).performClick();
		CoreTestSupport.until(() -> edit.isFinishing());
		assertEquals("[明天九点开会]", onServer().toString());
		assertEquals("[明天九点开会|1|-1]", local().toString());
		list(1);
		assertEquals("[明天九点开会|1|-1]", local().toString());
	}

	@Test
	public void thePhonesBackKeyKeepsTheTypedNote() throws Exception {
		NoteList list = list(0);
		list.findViewById(R.id.action_bar_next).performClick();
		NoteEdit edit = editor(list);
		edit.contentEdit.setText("返回键也保存");
		edit.onBackPressed();
		assertTrue(edit.isFinishing());
		assertEquals("[返回键也保存|-1|-1]", local().toString());
	}

	@Test
	public void aNoteSavedOfflineGoesUpOnceOnTheNextSync() throws Exception {
		NoteList list = list(0);
		ToolsEndpoints.notepadDown = true;
		list.findViewById(R.id.action_bar_next).performClick();
		final NoteEdit edit = editor(list);
		edit.contentEdit.setText("离线写的笔记");
		edit.findViewById(R.id.action_bar_next).performClick();
		CoreTestSupport.until(() -> edit.isFinishing());
		assertEquals("[离线写的笔记|-1|-1]", local().toString());
		ToolsEndpoints.notepadDown = false;
		list(1);
		assertEquals("[离线写的笔记]", onServer().toString());
		assertEquals("[离线写的笔记|1|-1]", local().toString());
	}

	@Test
	public void stepsToTheNextNoteAfterSavingTheChange() throws Exception {
		ToolsEndpoints.addNote(id, "第一条", "");
		ToolsEndpoints.addNote(id, "第二条", "");
		NoteList list = list(2);
		list.openNote(0);
		final NoteEdit edit = editor(list);
		String first = edit.contentEdit.getText().toString();
		String second = ((cn.com.evberia.yunque.utils.NoteItem) NoteList.noteItems.get(1)).getContent();
		edit.contentEdit.setText(first + "（已改）");
		edit.findViewById(R.id.button_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(second, edit.contentEdit.getText().toString());
		CoreTestSupport.until(() -> onServer().contains(first + "（已改）"));
		assertFalse(edit.isFinishing());
	}

	@Test
	public void deletesANoteOnTheServerAndLocally() throws Exception {
		ToolsEndpoints.addNote(id, "要删的笔记", "");
		ToolsEndpoints.addNote(id, "留下的笔记", "");
		NoteList list = list(2);
		list.openNote(0);
		final NoteEdit edit = editor(list);
		final String deleted = edit.contentEdit.getText().toString();
		edit.findViewById(R.id.button_mid).performClick();
		CoreTestSupport.until(() -> !edit.contentEdit.getText().toString().equals(deleted));
		assertEquals(1, onServer().size());
		assertEquals(1, local().size());
		assertFalse(onServer().contains(deleted));
	}

	@Test
	public void aNoteDeletedOfflineGoesOnTheNextSync() throws Exception {
		ToolsEndpoints.addNote(id, "离线删除", "");
		NoteList list = list(1);
		ToolsEndpoints.notepadDown = true;
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		drain(list);
		assertEquals("[离线删除|1|1]", local().toString());
		assertEquals(1, server.size());
		ToolsEndpoints.notepadDown = false;
		list(0);
		assertEquals(0, server.size());
		assertEquals(0, local().size());
	}

	@Test
	public void clearsAllNotes() throws Exception {
		ToolsEndpoints.addNote(id, "甲", "");
		ToolsEndpoints.addNote(id, "乙", "");
		final NoteList list = list(2);
		shadowOf(list).clickMenuItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		CoreTestSupport.until(() -> list.listView.getAdapter().getCount() == 0 && !list.progressDialog.isShowing());
		assertEquals(0, server.size());
		assertEquals(0, local().size());
	}

	@Test
	public void attachesAPhotoUploadsItAndOpensIt() throws Exception {
		NoteList list = list(0);
		list.findViewById(R.id.action_bar_next).performClick();
		final NoteEdit edit = editor(list);
		edit.contentEdit.setText("带照片的笔记");
		edit.findViewById(R.id.media_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(edit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] png = ToolsEndpoints.png(java.awt.Color.GREEN);
		FileOutputStream out = new FileOutputStream(photo);
		out.write(png);
		out.close();
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("pic:" + photo.getName(), edit.mediaLayout.getChildAt(0).getTag());
		edit.findViewById(R.id.action_bar_next).performClick();
		final Intent[] upload = new Intent[1];
		CoreTestSupport.until(() -> (upload[0] = CoreTestSupport.startedService(UploadService.class)) != null);
		assertEquals("http://upload.example/bqv2/multimedianotepad.php", upload[0].getStringExtra("url"));
		Robolectric.buildService(UploadService.class, upload[0]).create().startCommand(0, 1);
		CoreTestSupport.until(() -> ToolsEndpoints.media.containsKey(photo.getName()) && edit.isFinishing());
		assertEquals("pic:" + photo.getName(), server.get(0).multimediaTag);

		// on another phone: the thumbnail comes from the server, and a tap opens the picture
		assertTrue(photo.delete());
		NoteList again = list(1);
		again.openNote(0);
		final NoteEdit shown = editor(again);
		final ImageView thumbnail = (ImageView) shown.mediaLayout.findViewWithTag(photo.getName());
		CoreTestSupport.until(() -> photo.exists() && thumbnail.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		assertArrayEquals(png, Files.readAllBytes(photo.toPath()));
		shown.mediaLayout.getChildAt(0).performClick();
		Intent look = shadowOf(shown).getNextStartedActivity();
		assertEquals(BeeCloudImageLook.class.getName(), look.getComponent().getClassName());
		assertEquals(photo.getAbsolutePath(), new File(look.getStringExtra("file")).getAbsolutePath());
	}
}
