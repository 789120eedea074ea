/*
 * Runs a contact backup on a background thread. backup() turns cloud.app's groups and contacts
 * into one XML string, replaces invisible characters, saves a local copy when the SD card is
 * mounted, and posts the text as multipart form data with a key from QuerySigner. onPreExecute
 * shows a progress dialog, backup() reports phases and per-contact counts through publishProgress,
 * and onPostExecute turns the returned code into a toast, a page reload and a log entry. The
 * running flag, cleared by stop(), lets the task end without any of that.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.ui.dialog.MyProgressDialog;
import cn.com.evberia.yunque.utils.FileUtils;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

final class BackupTask extends AsyncTask {
	/**
	 * Result codes returned by backup() and turned into messages by onPostExecute.
	 */
	public final int RESULT_SUCCESS = 0;
	public final int RESULT_FAILED = 1;
	public final int RESULT_NO_CONTACTS = 2;
	public final int RESULT_PREPARE_FAILED = 3;
	
	/**
	 * Progress values on a 0 to 100 scale; PROGRESS_PREPARE and PROGRESS_CONTACTS share 3, and
	 * per-contact progress fills the span from 3 to 97.
	 */
	public final int PROGRESS_PREPARE = 3;
	public final int PROGRESS_CONTACTS = 3;
	public final int PROGRESS_UPLOAD = 97;
	public final int PROGRESS_DONE = 100;
	public final int PROGRESS_GROUPS = 0;
	
	
	final YunQueCloud cloud;
	private boolean running;
	private MyProgressDialog progressDialog; 
	
	/**
	 * Totals for this run: contactCount is the contact list size and uploadedCount rises by one
	 * per contact serialized, so together they read like 10 of 50.
	 */
	private int contactCount = 0;
	private int uploadedCount = 0;
	
	private BackupTask(YunQueCloud cloud){
		this.cloud = cloud;
		running = true;
	}
	
	BackupTask(YunQueCloud cloud, byte unused) {
		this(cloud);
	}

	/** Stops the backup before it uploads; the cancel button of the progress dialog calls it. */
	final void stop() {
		// running is read only once, after every contact is serialized, so a stop during
		// serialization still builds the whole XML before backup() returns PROGRESS_DONE.
		running = false;
		progressDialog.dismiss();
	}
	
	private Integer backup() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='UTF-8'?>");
		sb.append("<user mobile='").append(cloud.userId).append("'>");
		
		long start = 0;
		
		//获取分组信息
		start = System.currentTimeMillis();
		ArrayList<GroupInfo> groups = cloud.app.getGroups();
		if (groups != null && groups.size() > 0) {
			// The groups phase is reported only when groups exist; PROGRESS_PREPARE follows in
			// every case.
			publishProgress(new Integer[]{PROGRESS_GROUPS});
			sb.append("<gs>");
			for (GroupInfo g : groups) {
				sb.append(g.toXml());
			}
			sb.append("</gs>");
		}
		publishProgress(new Integer[]{PROGRESS_PREPARE});
		
		Log.d("YunQueCloud", "准备分组，用时：" + (System.currentTimeMillis() - start));
		
		long start2 = 0;
		
		//获取联系人
		start2 = System.currentTimeMillis();
		ArrayList<Contact2> contacts = cloud.app.getContacts();
		if (contacts != null && contacts.size() > 0) {
			contactCount = contacts.size();
			sb.append("<ps>");
			
			for (Contact2 c : contacts) {
				sb.append(c.toXml(cloud.resolver));
				uploadedCount++;
				// A two-value update carries done and total, which onProgressUpdate scales into
				// the 3 to 97 range.
				publishProgress(new Integer[]{uploadedCount, contactCount});
			}
			sb.append("</ps>");
			sb.append("</user>");
			
			publishProgress(new Integer[]{PROGRESS_UPLOAD});
		}
		else {
			// With no contacts the task returns before anything is written or uploaded, and the
			// group XML is dropped.
			return RESULT_NO_CONTACTS;
		}
		
		Log.d("YunQueCloud", "准备所有联系人 用时：" + (System.currentTimeMillis() - start2));
		
		long start3 = 0;
		if (!running) {
			// Returning PROGRESS_DONE instead of a result code makes onPostExecute skip all its
			// work for a stopped task.
			return PROGRESS_DONE;
		}
		
		//把不可见字符转化为空格
		start3 = System.currentTimeMillis();
		String input = sb.toString();
		String result = StringUtils.replaceInvisibleChars(input);
		Log.d("YunQueCloud", "把不可见字符都转换为空格 用时：" + (System.currentTimeMillis() - start3));
		
		long start4 = 0;
		try {
			if (!result.contains("p")) {
				return RESULT_NO_CONTACTS;
			}
			//写入临时文件
			start4 = System.currentTimeMillis();
			if (YunQueApplication.isSdCardMounted()) {
				// The local copy is written only when the SD card reports mounted; the upload goes
				// ahead either way.
				FileUtils.saveTextToFilesDir(cloud, result, "local_contact.xml");
				Log.d("YunQueCloud", "写入临时文件 用时：" + (System.currentTimeMillis() - start4));
			}
			long start5 = System.currentTimeMillis();
			
			DataOutputStream os = null;
			String urlStr = "https://www.contacts-backup.example/bqv2/testuploadbooks.php" + 
					"?userid=" + cloud.userId + 
					"&key=" + QuerySigner.getInstance(cloud).buildAuthQuery();
			HttpURLConnection conn = null;
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			
			String BOUNDARY = "*****";
  			// The body is one multipart part named file with filename contacts.xml, holding the
  			// UTF-8 XML between an opening boundary and a closing boundary that ends in --.
  			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			try {
			os = new DataOutputStream(conn.getOutputStream());
			os.writeBytes("--" + BOUNDARY + "\r\n");
			os.writeBytes("Content-Disposition:form-data; name=\"file\";"
					+ "filename=\"");
			os.write("contacts.xml".getBytes("UTF-8"));
			os.writeBytes("\"" + "\r\n");
			os.writeBytes("\r\n");
			os.write(result.getBytes("UTF-8"));
			os.writeBytes("\r\n");
			os.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			os.flush();
			os.close();
			
			int code = conn.getResponseCode();
			String msg = conn.getResponseMessage();
			// Success needs both status 200 and the reason phrase OK in any letter case; any other
			// response yields RESULT_PREPARE_FAILED.
			if (code == 200 && "OK".equalsIgnoreCase(msg)) {
				publishProgress(new Integer[]{PROGRESS_DONE});
				Log.d("YunQueCloud", "上传文件 用时：" + (System.currentTimeMillis() - start5));
			}
			else {
				return RESULT_PREPARE_FAILED;
			}
			} finally {
				if (os != null) {
					try {
						// Closing again here releases the stream when an exception hits midway;
						// errors from this second close are ignored.
						os.close();
					} catch (Exception ignored) {
					}
				}
				conn.disconnect();
			}
			long end = System.currentTimeMillis();
		} catch (Exception e) {
			// Any exception, from building the URL to reading the response, yields RESULT_FAILED.
			e.printStackTrace();
			return RESULT_FAILED;
		}
		
		return RESULT_SUCCESS;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return backup();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Integer value = (Integer) result;
		long end = System.currentTimeMillis();
		Log.d("YunQueCloud", "备份联系人用时：" + (end - cloud.lastClickTime));
		// A stopped task returns PROGRESS_DONE and leaves everything below untouched, cloud.busy
		// included.
		if (value != PROGRESS_DONE) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			cloud.reloadPage();
			String logResult = "";
			if (value == RESULT_SUCCESS) {
				Toast.makeText(cloud, "备份成功！", Toast.LENGTH_LONG).show();
				logResult = "成功";
				// The info line gets cloud.contactCount and the number of contacts this run
				// serialized.
				cloud.bkInfoText.setText(cloud.getString(R.string.contact_bk_info, cloud.contactCount, contactCount));
			}
			else {
				if (value == RESULT_NO_CONTACTS) {
					Toast.makeText(cloud, "本地没有联系人可以备份！", Toast.LENGTH_LONG).show();
					logResult = "失败";
				} else if (value == RESULT_FAILED) {
					Toast.makeText(cloud, "备份失败！请重新备份。", Toast.LENGTH_LONG).show();
					logResult = "失败";
				} else if (value == RESULT_PREPARE_FAILED) {
					Toast.makeText(cloud, "准备通讯录失败！请重试！", Toast.LENGTH_LONG).show();
					logResult = "失败";
				}
				cloud.onActionFailed();
			}
			// Every finished run, success or failure, is logged with the code and label of the
			// static pendingAction.
			CloudLogWriter logWriter = new CloudLogWriter(cloud, logResult, 
					CloudLog.actionCode(YunQueCloud.pendingAction), CloudLog.actionLabel(YunQueCloud.pendingAction));
			logWriter.start();
			
			cloud.busy = false;
		}
	}

	@Override
	protected final void onPreExecute() {
		cloud.lastClickTime = System.currentTimeMillis();
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(cloud, (byte) 0);
		}
		progressDialog.show();
		progressDialog.setCancelListener(cloud);
		progressDialog.getProgressBar().setSecondaryProgress(0);
		progressDialog.getProgressBar().setProgress(0);
		progressDialog.setTitle("正在备份，请稍后······");
		progressDialog.setMessage("正在备份：" + 0 + "/" + cloud.contactCount);
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] params = (Integer[]) values;
		// Two-value updates with a nonzero done count are per-contact progress; a total of 0
		// leaves the dialog unchanged.
		if (params.length == 2 && params[0] != 0) {
			if (params[1] > 0) {
				// Progress is 3 + done / total × 94. For example, 10 of 50 gives 3 + 10 / 50 × 94 =
				// 21.8, which becomes 21.
				int progress = PROGRESS_PREPARE + (int) ((params[0] / (params[1] * 1.0)) * (PROGRESS_UPLOAD - PROGRESS_PREPARE));
				progressDialog.setTitle("正在备份联系人：" + params[0] + "/" + params[1] + " " + progress + "%");
				progressDialog.getProgressBar().setProgress(progress);
			}
		}
		else if (params.length == 1) {
			switch (params[0]) {
			case PROGRESS_GROUPS:
				progressDialog.setTitle("正在备份分组…… 0%");
				break;
			case PROGRESS_CONTACTS:
				progressDialog.setTitle("正在备份联系人…… " + PROGRESS_CONTACTS + "%");
				break;
			case PROGRESS_UPLOAD:
				progressDialog.setTitle("正在上传通讯录…… " + PROGRESS_UPLOAD + "%");
				break;
			case PROGRESS_DONE:
				progressDialog.setTitle("完成备份…… " + PROGRESS_DONE + "%");
				break;
			default:
				break;
			}
			// Single values are phase markers used directly as the bar percentage, so
			// PROGRESS_UPLOAD sets 97.
			progressDialog.getProgressBar().setProgress(params[0]);
		}
	}
}
