/*
 * Uploads one local file as a multipart HTTP POST in the background while tracking the attempt in
 * the upload_log table. The constructor picks a folder label from the type. onPreExecute shows a
 * horizontal progress dialog, and doInBackground inserts a log row and sends the file.
 * UploadProgressListener feeds byte counts back through reportProgress to onProgressUpdate.
 * onPostExecute parses the reply into diskRoot.selectedFiles, shows the file action dialog and
 * marks the log row with state 1, or with -1 on an err reply.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.utils.MimeTypes;
import cn.com.evberia.yunque.utils.ProgressHttpEntity;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.StringUtils;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

final class CloudFileUploadTask extends AsyncTask {

	final CloudDiskRoot diskRoot;
	/**
	 * Total multipart length, set before the request runs; UploadProgressListener divides the
	 * bytes written by it to get a percentage.
	 */
	long totalBytes;

	public CloudFileUploadTask(CloudDiskRoot diskRootActivity, String name,String type,File file) {
		this.diskRoot = diskRootActivity;
		this.fileName = name;
		this.fileType = type;
		// Types other than myphotos, mymusic and myvideo, including null, get the generic files
		// label.
		if("myphotos".equals(this.fileType)){
			this.folderLabel = "我的图片";
		}else if("mymusic".equals(this.fileType)){
			this.folderLabel = "我的音频";
		}else if("myvideo".equals(this.fileType)){
			this.folderLabel = "我的视频";
		}else{
			this.folderLabel = "我的文件";
		}
		this.file = file;
		this.database = YunqueDbHelper.getInstance(diskRootActivity);
	}
	
	String fileName;
	String fileType;
	String folderLabel;
	ProgressDialog progressDialog ;
	File file;
	YunqueDbHelper database;
	ContentValues logValues;
	/**
	 * Row id of the log entry inserted at the start of the upload; every later state update
	 * matches on it together with the current account id.
	 */
	long logRowId;
	
	private String uploadFile() {
		String result = null;
		// The log row is inserted with name, type, time and size, and no state value, before any
		// network traffic, so a failed request still leaves a record.
		this.database.openWritable();
		this.logValues = new ContentValues();
		logValues.put("userId", YunQueApplication.userPreferences.getString("account_id", "-1"));
		logValues.put("name",fileName);
		logValues.put("type",fileType);
		logValues.put("time",CloudDiskRoot.DATE_FORMAT.format(new Date(System.currentTimeMillis())));
		logValues.put("size", file.length());
		logRowId = this.database
				.insert("upload_log", logValues);
		// The new log row id is also stored on the screen as sharedTime.
		diskRoot.sharedTime = logRowId;
		this.database.close();
		HttpClient httpclient = new DefaultHttpClient();
		BasicHttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost("http://www.files.example/bqv2/uploadfilev2.php");
		try {	
			ProgressHttpEntity entity = new ProgressHttpEntity(
					new UploadProgressListener(this)); 
			FileBody fileBody = new FileBody(
					file, fileName, MimeTypes.getMimeType(file),"UTF-8");
			// The parts carry the file under its given name with a MIME type from MimeTypes, the
			// URL-encoded name, the type, the account id (default -1) and a signed key from
			// QuerySigner.
			entity.addPart("file", fileBody);
			entity.addPart("filename",
					new StringBody(URLEncoder.encode(fileName, "UTF-8")));
			entity.addPart("filetype",
					new StringBody(fileType));
			entity.addPart("userid", new StringBody(YunQueApplication.userPreferences.getString("account_id", "-1")));
			entity.addPart(
					"key",
					new StringBody(QuerySigner.getInstance(diskRoot)
							.buildAuthQuery()));
			// The length is read only after every part has been added, since it depends on all of
			// them.
			this.totalBytes = entity.getContentLength();
			httpPost.setHeader("filename", URLEncoder.encode(fileName, "UTF-8"));
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost, localContext);
			HttpEntity responseEntity = response.getEntity();
			result = EntityUtils.toString(responseEntity,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			this.database.openWritable();
			ContentValues values = new ContentValues();
			values.put("state",-1);
			values.put("time",CloudDiskRoot.DATE_FORMAT.format(new Date(System.currentTimeMillis())));
			String where = "_id = ? and userId = ?";
			String[] whereValue = {logRowId+"",YunQueApplication.userPreferences.getString("account_id", "-1")};
			this.database.update(
					"upload_log", values, where,whereValue);
			this.database.close();
		}
		return result;
	}

	// publishProgress is protected in AsyncTask, so the upload listener reports through here
	final void reportProgress(Integer[] progress) {
		publishProgress(progress);
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return this.uploadFile();
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		String uploadResult = (String) result;
		// Closes the progress dialog whether the upload succeeded or not.
		if(this.progressDialog!=null){
			this.progressDialog.dismiss();
		}
		// Only the literal reply err is handled as a failure here; any other text goes to the
		// parsing branch.
		if("err".equals(uploadResult)){
			Toast.makeText(this.diskRoot, "\""+this.fileName+"\"上传失败！" , Toast.LENGTH_SHORT).show();
			this.database = YunqueDbHelper.getInstance(this.diskRoot);
			this.database.openWritable();
			ContentValues values = new ContentValues();
			values.put("state",-1);
			values.put("time", CloudDiskRoot.DATE_FORMAT.format(new Date(System.currentTimeMillis())));
			String[] whereValue = {logRowId+"",YunQueApplication.userPreferences.getString("account_id", "-1")};
			this.database.update(
					"upload_log", values, "_id = ? and userId = ?",whereValue);
			this.database.close();
		}else{
			String responseText = StringUtils.normalize(uploadResult);
			
			try {
				// The first parsed entry is taken as the uploaded file; an empty list or a parse
				// error lands in the catch, which shows the failure toast and returns before the
				// log row is updated.
				this.diskRoot.selectedFiles = CloudDiskRoot.parseFileList(responseText);
				CloudDiskRoot.showFileActionDialog(diskRoot, (Download) this.diskRoot.selectedFiles.get(0), "文件已上传到\""+this.folderLabel+"\"");
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this.diskRoot, "\""+this.fileName+"\"上传失败！" , Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Marks the log row finished with state 1 and a fresh time.
			this.database = YunqueDbHelper.getInstance(this.diskRoot);
			this.database.openWritable();
			this.logValues = new ContentValues();
			logValues.put("state",1);
			logValues.put("time", CloudDiskRoot.DATE_FORMAT.format(new Date(System.currentTimeMillis())));
			String where = "_id = ? and userId = ?";
			String[] whereValue = {logRowId+"",YunQueApplication.userPreferences.getString("account_id", "-1")};
			this.database.update(
					"upload_log", logValues, where,whereValue);
			this.database.close();
			
		}
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(this.diskRoot);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在上传\""+fileName+"\"");
		// The single button only closes the dialog; the upload keeps running, and onPostExecute
		// still reports the outcome.
		progressDialog.setButton(
				"后台上传",
				new UploadBackgroundListener(this));
		// Back presses cannot close the dialog, so the button is the only way to hide it.
		progressDialog.setCancelable(false);
		// The bar runs from 0 to 100, matching the percentage computed by UploadProgressListener.
		progressDialog.setMax(100);
		progressDialog.show();
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected final void onProgressUpdate(Object... values) {
		// reportProgress passes an Integer array to publishProgress, so values arrives as that
		// array and the cast holds; only the first element is used.
		Integer[] progress = (Integer[]) values;
		if(this.progressDialog!=null){
			progressDialog.setProgress(progress[0]);
		}
	}

}
