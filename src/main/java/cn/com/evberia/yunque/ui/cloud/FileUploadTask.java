/*
 * Uploads one file as a multipart HTTP post while showing a horizontal progress dialog, and tracks
 * the upload in an upload_log row. onPreExecute shows the dialog. doInBackground inserts the log
 * row and then posts the file with its name, type, user id and a signed key.
 * UploadProgressListener2 sends percentages back through reportProgress to onProgressUpdate.
 * onPostExecute sets the row's state to -1 on a null or "err" reply; otherwise it parses the
 * reply, shows the uploaded item and sets state 1.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;

import java.io.File;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 文件上传异步任务
 * <p>Title: FileUploadTask.java</p>
 */
final class FileUploadTask extends AsyncTask {
	final YunQueCloud cloud;
	String fileName;
	String fileType;
	String typeLabel;
	File file;
	ProgressDialog progressDialog;
	/**
	 * Total size of the multipart body. UploadProgressListener2 divides the bytes written by this
	 * value, so it must be set before the post starts.
	 */
	long contentLength;
	cn.com.evberia.yunque.utils.YunqueDbHelper logDb;
	ContentValues values;
	/**
	 * Id of the upload_log row for this upload; every later state update matches on this id and
	 * the current account id.
	 */
	long logRowId;

	public FileUploadTask(YunQueCloud parentActivity, String filename, String filetype, File file) {
		this.cloud = parentActivity;
		this.fileName = filename;
		this.fileType = filetype;

		// typeLabel only affects the text shown after a successful upload.
		if ("myphotos".equals(filetype)) {
			this.typeLabel = "我的图片";
		} else if ("mymusic".equals(filetype)) {
			this.typeLabel = "我的音频";
		} else if ("myvideo".equals(filetype)) {
			this.typeLabel = "我的视频";
		} else {
			// any other type is shown as a plain file
			this.typeLabel = "我的文件";
		}

		this.file = file;

		this.logDb = cn.com.evberia.yunque.utils.YunqueDbHelper
				.getInstance(parentActivity);
	}

	/**
	 * Returns the server's reply body, or null if any step of the post throws; in that case the
	 * log row is set to state -1 here.
	 */
	private String uploadFile() {
		// use a log to indicate if start uploading for this file
		logDb.openWritable();
		values = new ContentValues();
		values.put("userId", YunQueApplication.userPreferences.getString(
				"account_id", "-1"));
		values.put("name", fileName);
		values.put("type", fileType);
		values.put("time", cn.com.evberia.yunque.ui.cloud.YunQueCloud.dateFormat.format(new Date(System.currentTimeMillis())));
		values.put("size", file.length());
		// The row is inserted before sending with no state value, and only later updates give it
		// one.
		logRowId = logDb.insert("upload_log", values);
		cloud.lastSyncTime = logRowId;

		logDb.close();

		HttpClient httpClient = new DefaultHttpClient();
		BasicHttpContext localContext = new BasicHttpContext();
		String postUrl = "https://www.upload.example/bqv2/uploadfilev2.php";
		HttpPost httpPost = new HttpPost(postUrl);
		try {

			cn.com.evberia.yunque.utils.ProgressHttpEntity entity = new cn.com.evberia.yunque.utils.ProgressHttpEntity(new UploadProgressListener2(this));
			FileBody fileBody = new FileBody(file, fileName,
					cn.com.evberia.yunque.utils.MimeTypes.getMimeType(file), "UTF-8");

			entity.addPart("file", fileBody);
			// The file name is URL-encoded as UTF-8 both in this part and in the filename header
			// below.
			entity.addPart("filename", new StringBody(URLEncoder.encode(fileName, "UTF-8")));
			entity.addPart("filetype", new StringBody(fileType));
			entity.addPart("userid", new StringBody(YunQueApplication.userPreferences.getString(
					"account_id", "-1")));

			entity.addPart("key", new StringBody(cn.com.evberia.yunque.utils.QuerySigner.getInstance(cloud).buildAuthQuery()));

			// Read only after every part has been added, so the length covers the whole body.
			contentLength = entity.getContentLength();

			httpPost.setHeader("filename", URLEncoder.encode(fileName, "UTF-8"));

			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(httpPost, localContext);

			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// set fail in log
			logDb.openWritable();
			ContentValues cvs = new ContentValues();
			cvs.put("state", -1);
			cvs.put("time", cn.com.evberia.yunque.ui.cloud.YunQueCloud.dateFormat.format(new Date(System.currentTimeMillis())));
			logDb.update("upload_log", cvs, "_id = ? and userId = ?", new String[] { String.valueOf(logRowId), YunQueApplication.userPreferences.getString("account_id", "-1")});
			logDb.close();
		} finally {
			// Runs on both paths; on success the reply body has already been read into the return
			// value.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/** Lets the upload listener report progress on this task. */
	void reportProgress(Integer... progress) {
		// publishProgress is protected in AsyncTask, so the listener calls this wrapper to reach
		// it.
		publishProgress(progress);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return uploadFile();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String uploadRet = (String) result;

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A server reply of "err" shows a toast and marks the log row failed.
		if (uploadRet == null || "err".equals(uploadRet)) {
			// A null result means uploadFile threw and already set state -1; this sets it again
			// with a new time.
			Toast.makeText(cloud, "\"" + fileName + "\"上传失败！",
					Toast.LENGTH_SHORT).show();
			logDb.openWritable();
			values = new ContentValues();
			values.put("state", -1);
			values.put("time", cn.com.evberia.yunque.ui.cloud.YunQueCloud.dateFormat.format(new Date(System.currentTimeMillis())));
			logDb.update("upload_log", values, "_id = ? and userId = ?",
					new String[] { String.valueOf(logRowId), YunQueApplication.userPreferences.getString("account_id", "-1") });
			logDb.close();
		} else {
			uploadRet = cn.com.evberia.yunque.utils.StringUtils.normalizeResult(uploadRet);
			
			// Any exception from parsing or showing the item returns early, so the row never gets
			// state 1.
			try {
				// parse the result and show the uploaded file item
				cloud.selectedItems = cloud.parseContacts(uploadRet);
				cloud.showUploadedFile(
						(cn.com.evberia.yunque.model.Download) cloud.selectedItems.get(0),
						"文件已上传到\"" + typeLabel + "\"");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// upload completed, change the uploaded state in the log
			logDb = cn.com.evberia.yunque.utils.YunqueDbHelper.getInstance(cloud);
			logDb.openWritable();
			values = new ContentValues();
			values.put("state", 1);
			values.put("time", cn.com.evberia.yunque.ui.cloud.YunQueCloud.dateFormat.format(new Date(System
					.currentTimeMillis())));
			logDb.update("upload_log", values, "_id = ? and userId = ?",
					new String[] { String.valueOf(logRowId), YunQueApplication.userPreferences.getString("account_id", "-1") });
			logDb.close();
		}

	}
	
	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(cloud);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在上传\"" + fileName + "\"");
		// This button only dismisses the dialog; the upload keeps running and onPostExecute still
		// reports the result.
		progressDialog.setButton("后台上传", new UploadDialogClickListener(this));
		// Back cannot close the dialog; only the button or onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.show();

	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// reportProgress always passes an Integer array, so the cast holds, and progress[0] is a
		// percentage.
		Integer[] progress = (Integer[]) values;
		if (progressDialog != null) {
			progressDialog.setProgress(progress[0]);
		}
	}

}
