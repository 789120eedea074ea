package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.CoreTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.CloudEndpoints;
import cn.com.evberia.yunque.host.CloudEndpoints.StoredFile;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.ArticleInfo;
import cn.com.evberia.yunque.service.BeeCloudDownloadService;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.unicom.yunque.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BeeCloudFilesTest {

	private static int accounts = 3000;
	private AppServer.Account me;

	@Before
	public void setUp() throws Exception {
		me = Host.signIn("1380000" + (++accounts), "secret");
	}

	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void sharersListHasTheFixedRowsThenTheSharers() throws Exception {
		AppServer.Account friend = AppServer.get().createAccount("1370000" + accounts, "");
		friend.profile.put("nickname", "老王");
		CloudEndpoints.addFile(friend.id, "myfile", "a.txt", new byte[] { 1 }).sharedTo.add(me.id);
		final BeeCloudContact contact = Robolectric.buildActivity(BeeCloudContact.class).setup().get();
		until(() -> contact.adapter != null);
		assertEquals(5, contact.adapter.getCount());
		assertEquals("老王", ((ArticleInfo) contact.adapter.getItem(4)).getAuthor());
		tap(contact.listView, 4);
		Intent files = next(contact, BeeCloudWebFile.class);
		assertEquals(String.valueOf(friend.id), files.getStringExtra("mobile"));
		tap(contact.listView, 2);
		next(contact, BeeCloudLocalFile.class);
	}

	@Test
	public void someonesFilesOpenDownloadAndAnApkAsksToInstall() throws Exception {
		AppServer.Account friend = AppServer.get().createAccount("1370001" + accounts, "");
		StoredFile page = CloudEndpoints.addFile(friend.id, "myfile", "说明.txt", "说明".getBytes("UTF-8"));
		page.sharedTo.add(me.id);
		StoredFile apk = CloudEndpoints.addFile(friend.id, "myfile", "app.apk", new byte[] { 'P', 'K' });
		apk.sharedTo.add(me.id);
		Intent start = new Intent().putExtra("mobile", String.valueOf(friend.id)).putExtra("username", "老王");
		ActivityController<BeeCloudWebFile> controller = Robolectric.buildActivity(BeeCloudWebFile.class, start).setup();
		final BeeCloudWebFile web = controller.get();
		until(() -> web.webAdapter != null);
		assertEquals(2, web.fileList.size());
		assertFalse(BeeCloudWebFile.isOwnFiles);

		tap(web.listView, 0);
		web.popupWindow.getContentView().findViewById(R.id.beecloudlist_item_pop_open).performClick();
		assertEquals(page.url(), next(web, WebViewActivity.class).getStringExtra("KEY_URL"));
		assertFalse(web.popupWindow.isShowing());

		tap(web.listView, 1);
		web.popupWindow.getContentView().findViewById(R.id.beecloudlist_item_pop_download).performClick();
		Intent download = CoreTestSupport.startedService(BeeCloudDownloadService.class);
		assertEquals("android.intent.action.BeeCloud_RECEIVER", download.getStringExtra("action"));
		Robolectric.buildService(BeeCloudDownloadService.class, download).create().startCommand(0, 1);
		until(() -> {
			Intent install = shadowOf(web).peekNextStartedActivity();
			return install != null && "application/vnd.android.package-archive".equals(install.getType());
		});
		File saved = new File(shadowOf(web).getNextStartedActivity().getData().getPath());
		assertEquals("app.apk", saved.getName());
		assertEquals("PK", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

		tap(web.listView, 0);
		web.popupWindow.getContentView().findViewById(R.id.beecloudlist_item_pop_cancel).performClick();
		assertFalse(web.popupWindow.isShowing());
		controller.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.intent.action.BeeCloud_RECEIVER")));
	}

	/** Downloads a friend's file through the app's download service, as BeeCloudWebFile's download starts it. */
	private static File downloaded(AppServer.Account friend, String name, final byte[] data) throws Exception {
		Intent intent = new Intent().putExtra("url", CloudEndpoints.addFile(friend.id, "myfile", name, data).url())
				.putExtra("name", name).putExtra("action", "android.intent.action.BeeCloud_Receiver_download");
		Robolectric.buildService(BeeCloudDownloadService.class, intent).create().startCommand(0, 1);
		final File file = new File(Environment.getExternalStorageDirectory(), "云雀/" + name);
		until(() -> file.length() == data.length);
		return file;
	}

	@Test
	public void localFilesOpenByTypeShowDetailsAndAreDeleted() throws Exception {
		AppServer.Account friend = AppServer.get().createAccount("1370002" + accounts, "");
		downloaded(friend, "a.mp3", new byte[] { 1 });
		final File doc = downloaded(friend, "b.txt", new byte[] { 2 });
		downloaded(friend, "c.jpg", new byte[] { 3 });
		final BeeCloudLocalFile files = Robolectric.buildActivity(BeeCloudLocalFile.class).setup().get();
		until(() -> files.fileAdapter != null);
		int mp3 = -1;
		for (int i = 0; i < files.fileItems.size(); i++) {
			mp3 = files.fileItems.get(i).name.equals("a.mp3") ? i : mp3;
		}
		tap(files.fileList, mp3);
		Intent player = next(files, BeeCloudMp3Player.class);
		assertTrue(player.getStringExtra("url").endsWith("云雀/a.mp3"));

		int txt = 0;
		while (!files.fileItems.get(txt).name.equals("b.txt")) {
			txt++;
		}
		shadowOf((ConnectivityManager) files.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(files.fileList, txt);
		assertTrue(next(files, WebViewActivity.class).getStringExtra("KEY_URL").endsWith("云雀/b.txt"));
		ContextMenuBuilder menu = new ContextMenuBuilder(files);
		files.onCreateContextMenu(menu, files.fileList, new AdapterView.AdapterContextMenuInfo(null, txt, txt));
		files.onContextItemSelected(menu.findItem(1));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("b.txt"));
		files.onContextItemSelected(menu.findItem(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(doc.exists());
		assertEquals(2, files.fileItems.size());

		shadowOf(files).clickMenuItem(Menu.NONE);
		assertEquals("已删除所有文件", ShadowToast.getTextOfLatestToast());
		assertEquals(0, files.fileItems.size());
	}

	/** The audio player as a local or starred song opens it: playing at once. */
	private static ActivityController<BeeCloudMp3Player> playingASong() {
		String url = "http://files.example/cloudfiles/song.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
		Intent start = new Intent().putExtra("url", url).putExtra("name", "song.mp3").putExtra("notify", true);
		ActivityController<BeeCloudMp3Player> controller = Robolectric.buildActivity(BeeCloudMp3Player.class, start).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	@Test
	public void audioPlayerStreamsPausesSeeksAndStops() throws Exception {
		ActivityController<BeeCloudMp3Player> controller = playingASong();
		BeeCloudMp3Player player = controller.get();
		MediaPlayer media = player.playerController.mediaPlayer;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
		player.findViewById(R.id.btnPause).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(media).getState());
		player.findViewById(R.id.btnPause).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
		SeekBar bar = (SeekBar) player.findViewById(R.id.skbProgress);
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		ShadowLooper.idleMainLooper();
		assertEquals(100000, media.getCurrentPosition());
		player.findViewById(R.id.btnStop).performClick();
		assertNull(player.playerController.mediaPlayer);
		assertTrue(player.findViewById(R.id.btnPlayUrl).isEnabled());
		controller.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.intent.action.BeeCloudMp3_RECEIVER")));
	}

	@Test
	public void anAudioPlayerLeftAndReopenedStartsAgainFromPlay() throws Exception {
		ActivityController<BeeCloudMp3Player> controller = playingASong();
		BeeCloudMp3Player player = controller.get();
		controller.pause().stop().restart().start().resume();
		assertFalse(player.findViewById(R.id.btnPause).isEnabled());
		player.findViewById(R.id.btnPlayUrl).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.playerController.mediaPlayer).getState());
	}

	@Test
	public void aCloudSongStreamsUntilItsDownloadTakesOver() throws Exception {
		StoredFile song = CloudEndpoints.addFile(me.id, "myfile", "歌.mp3", new byte[] { 1, 2, 3 });
		File local = new File(Environment.getExternalStorageDirectory(), "云雀/歌.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.url()), new ShadowMediaPlayer.MediaInfo(200000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
		Intent start = new Intent().putExtra("url", song.url()).putExtra("name", "歌.mp3").putExtra("download", true)
				.putExtra("notify", true);
		final BeeCloudMp3Player player = Robolectric.buildActivity(BeeCloudMp3Player.class, start).setup().get();
		ShadowLooper.idleMainLooper();
		final MediaPlayer stream = player.playerController.mediaPlayer;
		Robolectric.buildService(BeeCloudDownloadService.class, CoreTestSupport.startedService(BeeCloudDownloadService.class))
				.create().startCommand(0, 1);
		until(() -> player.playerController.mediaPlayer != stream);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stream).getState());
	}

	@Test
	public void videoPlayerPlaysPausesSeeksAndStops() throws Exception {
		String url = "http://files.example/cloudfiles/clip.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent start = new Intent().putExtra("url", url).putExtra("name", "clip.mp4");
		BeeCloudVideoPlayer player = Robolectric.buildActivity(BeeCloudVideoPlayer.class, start).setup().get();
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceView1);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		player.findViewById(R.id.btnPlayUrl).performClick();
		MediaPlayer media = player.playerController.mediaPlayer;
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(media).getState());
		// the shadow player has no picture size, so onPrepared does not start it as a real video
		media.start();
		player.findViewById(R.id.btnPause).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(media).getState());
		player.findViewById(R.id.btnPause).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
		SeekBar bar = (SeekBar) player.findViewById(R.id.skbProgress);
		bar.setProgress(25);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		ShadowLooper.idleMainLooper();
		assertEquals(15000, media.getCurrentPosition());
		player.findViewById(R.id.btnStop).performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(media).getState());
		player.findViewById(R.id.btnPlayUrl).performClick();
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(media).getState());
	}

	@Test
	public void imageViewerShowsADownloadedImageAndImageLookSavesIt() throws Exception {
		Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		StoredFile image = CloudEndpoints.addFile(me.id, "myphotos", "红.png", png.toByteArray());
		Intent start = new Intent().putExtra("url", image.url()).putExtra("name", "红.png");
		ActivityController<BeeCloudImageLook> controller = Robolectric.buildActivity(BeeCloudImageLook.class, start).setup();
		final BeeCloudImageLook look = controller.get();
		until(() -> look.bitmap != null);
		assertEquals(View.GONE, look.loadingLayout.getVisibility());
		controller.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.intent.action.BeeCloudImage_RECEIVER")));

		Uri picture = Uri.parse("android.resource://com.unicom.yunque/" + R.drawable.image_icon);
		Intent view = new Intent().setData(picture).putExtra("flag", "internet");
		ImageLook saver = Robolectric.buildActivity(ImageLook.class, view).setup().get();
		saver.findViewById(R.id.imagelook_save).performClick();
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(picture, scan.getData());
		assertEquals("保存成功！！", ShadowToast.getTextOfLatestToast());
	}
}
