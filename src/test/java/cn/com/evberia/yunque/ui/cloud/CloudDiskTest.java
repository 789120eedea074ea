package cn.com.evberia.yunque.ui.cloud;

import static cn.com.evberia.yunque.ui.cloud.CloudTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.CloudEndpoints;
import cn.com.evberia.yunque.host.CloudEndpoints.StoredFile;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.ui.BeeCloudMp3Player;

import com.unicom.yunque.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest {

	private static int accounts = 2000;
	private AppServer.Account me;

	@Before
	public void setUp() throws Exception {
		CloudTestSupport.freshStart();
		Host.setUp();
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
		waitFor(() -> folder.fileList != null && folder.fileList.size() == files);
		return folder;
	}

	@Test
	public void rootListsTheFoldersWithCountsAndOpensOne() throws Exception {
		put("myphotos", "a.jpg");
		put("myphotos", "b.png");
		final CloudDiskRoot root = Robolectric.buildActivity(CloudDiskRoot.class).setup().get();
		final ListView list = (ListView) root.findViewById(R.id.file_root);
		waitFor(() -> root.fileItems != null);
		assertEquals(5, root.fileItems.size());
		Download photos = (Download) root.fileItems.get(2);
		assertEquals("我的图片", photos.getPath());
		assertEquals(2, photos.getSize());
		tap(list, 2);
		Intent intent = next(root, CloudDiskFileList.class);
		assertEquals("myphotos", intent.getStringExtra("fileType"));

		final CloudDiskFileList folder = Robolectric.buildActivity(CloudDiskFileList.class, intent).setup().get();
		waitFor(() -> folder.fileList != null);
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
		waitFor(() -> file.sharedTo.contains(friend.id));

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
		waitFor(() -> "已经下载到SD卡的“云雀网盘”目录中".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("内容 下载.txt", new String(java.nio.file.Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		saved.delete();
	}

	@Test
	public void checkedFilesAreStarredAndListedAndUnstarredInTheViewer() throws Exception {
		final StoredFile file = put("myfile", "a.txt");
		put("myfile", "b.txt");
		CloudDiskFileList folder = openFolder("myfile", 2);
		click(folder, R.id.action_bar_next);
		tap((ListView) folder.findViewById(R.id.cloud_disk_file_list), 0);
		click(folder, R.id.toolbar_starred);
		waitFor(() -> file.starred);

		final CloudDiskStarredFileList starred = Robolectric.buildActivity(CloudDiskStarredFileList.class).setup().get();
		waitFor(() -> starred.starredItems != null && starred.starredItems.size() == 1);
		ListView list = (ListView) starred.findViewById(R.id.cloud_disk_file_list);
		tap(list, 0);
		Intent web = next(starred, CloudDiskWebViewActivity.class);
		CloudDiskWebViewActivity page = Robolectric.buildActivity(CloudDiskWebViewActivity.class, web).setup().get();
		click(page, R.id.toolbar_starred);
		waitFor(() -> !file.starred);
	}

	@Test
	public void checkedFilesGoToTheRecycleBin() throws Exception {
		final StoredFile file = put("myfile", "a.txt");
		CloudDiskFileList folder = openFolder("myfile", 1);
		click(folder, R.id.action_bar_next);
		tap((ListView) folder.findViewById(R.id.cloud_disk_file_list), 0);
		click(folder, R.id.toolbar_recycle);
		waitFor(() -> file.recycled && ShadowToast.showedToast("文件已经移到回收站"));
	}

	@Test
	public void recycleBinRestoresDeletesAndEmpties() throws Exception {
		final StoredFile a = put("myfile", "a.txt");
		final StoredFile b = put("myfile", "b.txt");
		final StoredFile c = put("myfile", "c.txt");
		a.recycled = b.recycled = c.recycled = true;
		final CloudDiskRecycleFileList bin = Robolectric.buildActivity(CloudDiskRecycleFileList.class).setup().get();
		waitFor(() -> bin.recycleFiles != null && bin.recycleFiles.size() == 3);
		ListView list = (ListView) bin.findViewById(R.id.cloud_disk_file_list);
		tap(list, 0);
		choose(0);
		waitFor(() -> !a.recycled && bin.recycleFiles.size() == 2);
		tap(list, 0);
		choose(1);
		waitFor(() -> CloudEndpoints.file(b.fid) == null && bin.recycleFiles.size() == 1);
		click(bin, R.id.action_bar_next);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> CloudEndpoints.file(c.fid) == null && "已经清空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, CloudEndpoints.filesOf(me.id).size());
	}
}
