package cn.com.evberia.yunque.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.CoreEndpoints;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The background download and upload services. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferServicesTest {

	@After
	public void withdrawTheRelease() {
		CoreEndpoints.publish(AppServer.get(), 1, new byte[0], false);
	}

	@Test
	public void aDownloadIsWrittenToTheSdCardAndReportedToTheCaller() throws Exception {
		byte[] data = new byte[10000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		CoreEndpoints.publish(Host.setUp(), 7, data, false);
		Context app = RuntimeEnvironment.getApplication();
		final List<Intent> reports = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reports.add(intent);
			}
		}, new IntentFilter("test.DOWNLOAD"));

		Intent start = new Intent().putExtra("url", "http://files.example/apk/yunque-7.apk").putExtra("name", "新版.apk")
				.putExtra("action", "test.DOWNLOAD").putExtra("className", "BeeCloudMp3Player");
		Robolectric.buildService(BeeCloudDownloadService.class, start).create().startCommand(0, 1);

		CoreTestSupport.until(() -> !reports.isEmpty() && reports.get(reports.size() - 1).getBooleanExtra("completed", false));
		File file = new File(Environment.getExternalStorageDirectory(), "云雀/新版.apk");
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		assertEquals(file.getPath(), reports.get(reports.size() - 1).getStringExtra("file"));
		assertEquals(data.length, reports.get(0).getIntExtra("size", 0));
		assertFalse(reports.get(0).getBooleanExtra("completed", true));
		int progress = 0;
		for (Intent report : reports) {
			progress += report.getIntExtra("progress", 0);
		}
		assertEquals(data.length, progress);
	}

	@Test
	public void aCloudDiskUploadReachesTheServerAndItsLogRowEndsDone() throws Exception {
		Host.signIn("13800000001", "secret1");
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "照片.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { 1, 2, 3, 4, 5 });
		out.close();

		Intent start = new Intent().putExtra("url", "http://www.contacts.example/bqv2/uploadfilev2.php")
				.putExtra("path", photo.getPath()).putExtra("name", "照片.jpg").putExtra("filetype", "myphotos")
				.putExtra("isCloudDisk", true);
		Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);

		final YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		CoreTestSupport.until(() -> "1".equals(logState(db)));
		AppServer.Request upload = AppServer.get().last("/bqv2/uploadfilev2.php");
		assertEquals("照片.jpg", upload.files.get("file").fileName);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, upload.files.get("file").data);
		assertEquals("myphotos", upload.get("filetype"));
		assertTrue(upload.signedAccount(AppServer.get()) != null);
	}

	@Test
	public void anotherUploadFailingLaterLeavesTheFinishedUploadsLogRowDone() throws Exception {
		Host.signIn("13800000001", "secret1");
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "照片.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		Intent cloudDisk = new Intent().putExtra("url", "http://www.contacts.example/bqv2/uploadfilev2.php")
				.putExtra("path", photo.getPath()).putExtra("name", "照片.jpg").putExtra("filetype", "myphotos")
				.putExtra("isCloudDisk", true);
		ServiceController<UploadService> controller = Robolectric.buildService(UploadService.class, cloudDisk).create().startCommand(0, 1);
		final YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		CoreTestSupport.until(() -> "1".equals(logState(db)));

		Intent other = new Intent().putExtra("url", "http://www.contacts.example/bqv2/missing.php")
				.putExtra("path", photo.getPath()).putExtra("name", "名片.jpg").putExtra("filetype", "card");
		final UploadService service = controller.withIntent(other).startCommand(0, 2).get();
		CoreTestSupport.until(() -> service.uploading.isEmpty());
		assertEquals("1", logState(db));
	}

	private static String logState(YunqueDbHelper db) {
		db.openReadable();
		Cursor cursor = db.rawQuery("select state from upload_log where name = '照片.jpg'");
		String state = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return state;
	}
}
