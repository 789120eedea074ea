/*
 * Stand-in for the phone's media provider (host code of the tests and of the start, not part of the
 * app), authority "media": its media scanner, and no media files. An app of targetSdk below 30 that hands the camera
 * a file Uri (EXTRA_OUTPUT) gets that file scanned (MediaStore "scan_file") on the way out; the
 * scanned file stays where it is and is answered as its own Uri.
 */
package cn.com.evberia.yunque.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class MediaScanner extends ContentProvider {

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
		return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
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
