package cn.com.evberia.yunque.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.service.UploadService;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** The phone's parts that the tools tab's camera and recorder jobs need in the tests. */
public final class ToolsTestSupport {

	private ToolsTestSupport() {
	}

	/**
	 * The phone's media scanner: an app of targetSdk below 30 that hands the camera a file Uri gets
	 * it scanned (MediaStore "scan_file") on the way out; the scanned file stays where it is.
	 */
	public static final class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The next UploadService start (other services of the app may start before it). */
	public static Intent startedUpload() {
		Intent intent;
		do {
			intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (intent != null && !UploadService.class.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** A phone with its SD card in and a media scanner. */
	public static void sdCardAndCamera() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		YunQueApplication.setSdCardMounted(true);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}
}
