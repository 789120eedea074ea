package cn.com.evberia.yunque.ui.cloud;

import static cn.com.evberia.yunque.CoreTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.CloudEndpoints;
import cn.com.evberia.yunque.host.CloudEndpoints.StoredFile;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.model.Notice;
import cn.com.evberia.yunque.model.SharedFile;
import cn.com.evberia.yunque.service.UploadService;
import cn.com.evberia.yunque.ui.BeeCloudMp3Player;
import cn.com.evberia.yunque.ui.NotePad.NoteEdit;
import cn.com.evberia.yunque.ui.NotePad.NoteList;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import com.unicom.yunque.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest {

	private static int accounts = 2000;
	private AppServer.Account me;

	@Before
	public void setUp() throws Exception {
		me = Host.signIn("1380000" + (++accounts), "secret");
	}

	private StoredFile put(String folder, String name) {
		return CloudEndpoints.addFile(me.id, folder, name, ("内容 " + name).getBytes(StandardCharsets.UTF_8));
	}

	private static void tap(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		ShadowLooper.idleMainLooper();
	}

	private static void choose(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private CloudDiskFileList openFolder(String type, final int files) throws Exception {
		Intent intent = new Intent().putExtra("fileName", "我的文件").putExtra("fileType", type);
		final CloudDiskFileList folder = Robolectric.buildActivity(CloudDiskFileList.class, intent).setup().get();
		until(() -> folder.fileList != null && folder.fileList.size() == files);
		return folder;
	}

	@Test
	public void rootListsTheFoldersWithCountsAndOpensOne() throws Exception {
		put("myphotos", "a.jpg");
		put("myphotos", "b.png");
		final CloudDiskRoot root = Robolectric.buildActivity(CloudDiskRoot.class).setup().get();
		final ListView list = (ListView) root.findViewById(R.id.file_root);
		until(() -> root.fileItems != null);
		assertEquals(5, root.fileItems.size());
		Download photos = (Download) root.fileItems.get(2);
		assertEquals("我的图片", photos.getPath());
		assertEquals(2, photos.getSize());
		tap(list, 2);
		Intent intent = next(root, CloudDiskFileList.class);
		assertEquals("myphotos", intent.getStringExtra("fileType"));

		final CloudDiskFileList folder = Robolectric.buildActivity(CloudDiskFileList.class, intent).setup().get();
		until(() -> folder.fileList != null);
		ListView files = (ListView) folder.findViewById(R.id.cloud_disk_file_list);
		View row = files.getAdapter().getView(0, null, files);
		assertEquals("a.jpg", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
	}

	@Test
	public void tappingAFileOpensItByType() throws Exception {
		StoredFile song = put("myfile", "song.mp3");
		put("myfile", "a.txt");
		put("myfile", "report.doc");
		CloudDiskFileList folder = openFolder("myfile", 3);
		ListView list = (ListView) folder.findViewById(R.id.cloud_disk_file_list);
		tap(list, 0);
		Intent player = next(folder, BeeCloudMp3Player.class);
		assertEquals(song.url(), player.getStringExtra("url"));
		assertEquals("song.mp3", player.getStringExtra("name"));
		tap(list, 1);
		Intent web = next(folder, CloudDiskWebViewActivity.class);
		CloudDiskWebViewActivity page = Robolectric.buildActivity(CloudDiskWebViewActivity.class, web).setup().get();
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_file_ditail)).getLastLoadedUrl().endsWith(".txt"));
		// a share to picked contacts without a phone sends nothing
		click(page, R.id.toolbar_share);
		choose(2);
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("phones", new ArrayList<Contact3>()));
		tap(list, 2);
		assertEquals(folder.getString(R.string.cound_not_open), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editModeChecksFilesForTheToolbar() throws Exception {
		put("myfile", "a.txt");
		put("myfile", "b.txt");
		CloudDiskFileList folder = openFolder("myfile", 2);
		click(folder, R.id.action_bar_next);
		assertEquals(View.VISIBLE, folder.findViewById(R.id.file_toolbar).getVisibility());
		// with no file checked, delete and the mail share still work
		click(folder, R.id.toolbar_recycle);
		click(folder, R.id.toolbar_share);
		choose(1);
		tap((ListView) folder.findViewById(R.id.cloud_disk_file_list), 1);
		assertFalse(folder.checkedItems[0]);
		assertTrue(folder.checkedItems[1]);
	}

	@Test
	public void checkedFilesAreSharedToUsersBySmsAndByMail() throws Exception {
		StoredFile file = put("myfile", "a.txt");
		AppServer.Account friend = AppServer.get().createAccount("1370000" + accounts, "");
		CloudDiskFileList folder = openFolder("myfile", 1);
		click(folder, R.id.action_bar_next);
		tap((ListView) folder.findViewById(R.id.cloud_disk_file_list), 0);
		ArrayList<Contact3> picked = new ArrayList<Contact3>();
		picked.add(new Contact3("朋友", "Mobile", friend.username));
		Intent result = new Intent().putExtra("phones", picked);

		click(folder, R.id.toolbar_share);
		choose(2);
		Intent picker = shadowOf(folder).getNextStartedActivityForResult().intent;
		assertEquals("pick_phone", picker.getAction());
		shadowOf(folder).receiveResult(picker, Activity.RESULT_OK, result);
		// the share's answer takes the folder out of edit mode
		until(() -> ShadowToast.showedToast("分享成功"));
		assertTrue(file.sharedTo.contains(friend.id));

		click(folder, R.id.action_bar_next);
		tap((ListView) folder.findViewById(R.id.cloud_disk_file_list), 0);
		click(folder, R.id.toolbar_share);
		choose(1);
		Intent mail = shadowOf(folder).getNextStartedActivity();
		Intent send = (Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(file.url()));

		click(folder, R.id.toolbar_share);
		choose(0);
		picker = shadowOf(folder).getNextStartedActivityForResult().intent;
		shadowOf(folder).receiveResult(picker, Activity.RESULT_OK, result);
		Intent sms = next(folder, cn.com.evberia.yunque.ui.SMS.SMSActivity.class);
		assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra("KEY_Content"));
		assertEquals(friend.username, ((ArrayList<String[]>) sms.getSerializableExtra("phones")).get(0)[0]);
	}

	@Test
	public void checkedFilesAreDownloadedToTheCard() throws Exception {
		put("myfile", "下载.txt");
		File saved = new File("/sdcard/云雀网盘/下载.txt");
		saved.delete();
		CloudDiskFileList folder = openFolder("myfile", 1);
		click(folder, R.id.action_bar_next);
		tap((ListView) folder.findViewById(R.id.cloud_disk_file_list), 0);
		click(folder, R.id.toolbar_download);
		until(() -> "已经下载到SD卡的“云雀网盘”目录中".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("内容 下载.txt", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		saved.delete();
		saved.getParentFile().delete();
		saved.getParentFile().getParentFile().delete();
	}

	@Test
	public void checkedFilesAreStarredAndListedAndUnstarredInTheViewer() throws Exception {
		final StoredFile file = put("myfile", "a.txt");
		put("myfile", "b.txt");
		CloudDiskFileList folder = openFolder("myfile", 2);
		click(folder, R.id.action_bar_next);
		tap((ListView) folder.findViewById(R.id.cloud_disk_file_list), 0);
		click(folder, R.id.toolbar_starred);
		until(() -> file.starred);

		final CloudDiskStarredFileList starred = Robolectric.buildActivity(CloudDiskStarredFileList.class).setup().get();
		until(() -> starred.starredItems != null && starred.starredItems.size() == 1);
		ListView list = (ListView) starred.findViewById(R.id.cloud_disk_file_list);
		tap(list, 0);
		Intent web = next(starred, CloudDiskWebViewActivity.class);
		CloudDiskWebViewActivity page = Robolectric.buildActivity(CloudDiskWebViewActivity.class, web).setup().get();
		click(page, R.id.toolbar_starred);
		until(() -> !file.starred);
	}

	@Test
	public void checkedFilesGoToTheRecycleBin() throws Exception {
		final StoredFile file = put("myfile", "a.txt");
		CloudDiskFileList folder = openFolder("myfile", 1);
		click(folder, R.id.action_bar_next);
		tap((ListView) folder.findViewById(R.id.cloud_disk_file_list), 0);
		click(folder, R.id.toolbar_recycle);
		until(() -> file.recycled && ShadowToast.showedToast("文件已经移到回收站"));
	}

	@Test
	public void recycleBinRestoresDeletesAndEmpties() throws Exception {
		final StoredFile a = put("myfile", "a.txt");
		final StoredFile b = put("myfile", "b.txt");
		final StoredFile c = put("myfile", "c.txt");
		a.recycled = b.recycled = c.recycled = true;
		final CloudDiskRecycleFileList bin = Robolectric.buildActivity(CloudDiskRecycleFileList.class).setup().get();
		until(() -> bin.recycleFiles != null && bin.recycleFiles.size() == 3);
		ListView list = (ListView) bin.findViewById(R.id.cloud_disk_file_list);
		tap(list, 0);
		choose(0);
		until(() -> !a.recycled && bin.recycleFiles.size() == 2);
		tap(list, 0);
		choose(1);
		until(() -> CloudEndpoints.file(b.fid) == null && bin.recycleFiles.size() == 1);
		click(bin, R.id.action_bar_next);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> CloudEndpoints.file(c.fid) == null && "已经清空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, CloudEndpoints.filesOf(me.id).size());
	}

	@Test
	public void sharedListsShowBothSidesAndAFileSharedWithMeIsSaved() throws Exception {
		AppServer.Account friend = AppServer.get().createAccount("1370001" + accounts, "");
		friend.profile.put("nickname", "老王");
		CloudEndpoints.addFile(friend.id, "myphotos", "他的.jpg", new byte[] { 1, 2 }).sharedTo.add(me.id);
		put("myfile", "我的.txt").sharedTo.add(friend.id);
		final CloudDiskSharedFileList shared = Robolectric.buildActivity(CloudDiskSharedFileList.class).setup().get();
		until(() -> shared.sharedToMeItems != null);
		ListView toMe = (ListView) shared.findViewById(R.id.cloud_disk_share_tome_list);
		View sharer = toMe.getAdapter().getView(0, null, toMe);
		assertEquals("老王", ((TextView) sharer.findViewById(R.id.sharer_name)).getText().toString());
		((ViewGroup) sharer.findViewById(R.id.shared_filelist)).getChildAt(0).performClick();
		Intent web = next(shared, CloudDiskWebViewActivity.class);
		CloudDiskWebViewActivity page = Robolectric.buildActivity(CloudDiskWebViewActivity.class, web).setup().get();
		click(page, R.id.toolbar_dump);
		until(() -> "转储成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("他的.jpg", CloudEndpoints.filesOf(me.id).get(1).name);

		click(shared, R.id.segmentation_left);
		until(() -> shared.myShareItems != null);
		SharedFile mine = (SharedFile) shared.myShareItems.get(0);
		assertEquals("我的.txt", mine.getName());
		assertEquals("老王", ((Notice) mine.getItems().get(0)).getUserName());
	}

	/** The phone's media store as the camera intent needs it: it names a file it is asked to scan. */
	public static final class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void photoTakenOnTheCloudTabIsNamedAndUploaded() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		YunQueCloud cloud = Robolectric.buildActivity(YunQueCloud.class).setup().get();
		GridView grid = (GridView) cloud.findViewById(R.id.cloud_disk_grid);
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 0);
		choose(0);
		Intent camera = shadowOf(cloud).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		cloud.photoFile.getParentFile().mkdirs();
		Files.write(cloud.photoFile.toPath(), new byte[] { 9, 9, 9 });
		shadowOf(cloud).receiveResult(camera, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(naming).getView()).setText("全家福");
		naming.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> "文件已上传到\"我的图片\"".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		StoredFile uploaded = CloudEndpoints.filesOf(me.id).get(0);
		assertEquals("全家福.jpg", uploaded.name);
		assertEquals("myphotos", uploaded.folder);
		assertEquals(3, uploaded.data.length);
		assertEquals(1, uploadRows(1));

		// the done dialog shares the new file with another user
		AppServer.Account friend = AppServer.get().createAccount("1370002" + accounts, "");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		choose(2);
		Intent picker = shadowOf(cloud).getNextStartedActivityForResult().intent;
		ArrayList<Contact3> picked = new ArrayList<Contact3>();
		picked.add(new Contact3("朋友", "Mobile", friend.username));
		shadowOf(cloud).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("phones", picked));
		until(() -> uploaded.sharedTo.contains(friend.id) && "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	private int uploadRows(int state) {
		YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openReadable();
		Cursor c = db.query("upload_log", new String[] { "name" }, "state = ?", new String[] { String.valueOf(state) }, null,
				null, null);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void documentPickedOnTheDiskRootIsUploaded() throws Exception {
		final CloudDiskRoot root = Robolectric.buildActivity(CloudDiskRoot.class).setup().get();
		click(root, R.id.add_file_doc_btn);
		Intent picker = shadowOf(root).getNextStartedActivityForResult().intent;
		assertEquals(CloudDiskFilePicker.class.getName(), picker.getComponent().getClassName());
		File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "计划.doc");
		Files.write(doc.toPath(), "计划".getBytes(StandardCharsets.UTF_8));
		shadowOf(root).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("filePath", doc.getPath()));
		until(() -> "文件已上传到\"我的文件\"".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		StoredFile uploaded = CloudEndpoints.filesOf(me.id).get(0);
		assertEquals("计划.doc", uploaded.name);
		assertEquals("myfile", uploaded.folder);
		assertEquals(1, uploadRows(1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(root.getString(R.string.cound_not_open), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notesFromTheDiskOpenTheNotepadAndTheOlderDiskUploadsANote() throws Exception {
		// from the cloud tab's disk entry the write button opens the notepad's editor
		CloudDiskRoot root = Robolectric.buildActivity(CloudDiskRoot.class).setup().get();
		click(root, R.id.add_file_write_btn);
		next(root, NoteEdit.class);
		// and the list's note row opens the notes
		ListView list = (ListView) root.findViewById(R.id.file_root);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		next(root, NoteList.class);
		CloudDisk disk = Robolectric.buildActivity(CloudDisk.class).setup().get();
		click(disk, R.id.add_file_write_btn);
		CloudDiskWriter writer = Robolectric.buildActivity(CloudDiskWriter.class, next(disk, CloudDiskWriter.class)).setup().get();
		((EditText) writer.findViewById(R.id.txt_title)).setText("便签");
		((EditText) writer.findViewById(R.id.txt_content)).setText("买菜");
		click(writer, R.id.action_bar_next);
		Intent upload = CoreTestSupport.startedService(UploadService.class);
		assertEquals("myoffice", upload.getStringExtra("filetype"));
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		until(() -> CloudEndpoints.filesOf(me.id).size() == 1 && uploadRows(1) == 1);
		StoredFile note = CloudEndpoints.filesOf(me.id).get(0);
		assertEquals("便签.txt", note.name);
		assertEquals("myoffice", note.folder);
		assertTrue(new String(note.data, StandardCharsets.UTF_8).contains("买菜"));
	}

	@Test
	public void uploadListShowsDoneAndPendingUploads() throws Exception {
		YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openWritable();
		for (int state = 0; state < 2; state++) {
			ContentValues row = new ContentValues();
			row.put("userId", me.id);
			row.put("name", state == 0 ? "上传中.jpg" : "已上传.txt");
			row.put("type", "myphotos");
			row.put("size", 10);
			row.put("time", "2024-01-01 10:00:00");
			row.put("state", state);
			db.insert("upload_log", row);
		}
		db.close();
		ActivityController<CloudDiskUploadFileList> controller = Robolectric.buildActivity(CloudDiskUploadFileList.class).setup();
		CloudDiskUploadFileList list = controller.get();
		assertEquals("已上传.txt", ((SharedFile) list.uploadingFiles.get(0)).getName());
		click(list, R.id.segmentation_left);
		assertEquals(1, list.uploadRecords.size());
		assertEquals("上传中.jpg", ((SharedFile) list.uploadRecords.get(0)).getName());

		// the pending upload finishes while the screen is away: back, it shows the done tab alone
		db.openWritable();
		ContentValues done = new ContentValues();
		done.put("state", 1);
		db.update("upload_log", done, "name = ?", new String[] { "上传中.jpg" });
		db.close();
		controller.pause().stop().restart().start().resume();
		assertEquals(2, list.uploadingFiles.size());
		assertEquals(View.GONE, list.myShareList.getVisibility());
		click(list, R.id.segmentation_left);
		assertEquals(0, list.uploadRecords.size());
	}

	@Test
	public void filePickerBrowsesTheCardAndReturnsTheFile() throws Exception {
		File dir = new File("/mnt/sdcard/云雀测试");
		dir.mkdirs();
		File doc = new File(dir, "a.txt");
		Files.write(doc.toPath(), new byte[] { 1 });
		try {
			CloudDiskFilePicker picker = Robolectric.buildActivity(CloudDiskFilePicker.class).setup().get();
			ListView list = (ListView) picker.findViewById(R.id.cloud_disk_file_list);
			tap(list, picker.fileNames.indexOf("云雀测试"));
			assertEquals("[@1, @2, a.txt]", picker.fileNames.toString());
			tap(list, 2);
			assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
			assertEquals(doc.getPath(), shadowOf(picker).getResultIntent().getStringExtra("filePath"));
		} finally {
			doc.delete();
			dir.delete();
			dir.getParentFile().delete();
		}
	}
}
