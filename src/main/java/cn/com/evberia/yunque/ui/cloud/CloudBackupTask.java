/*
 * Builds one XML document of all groups and contacts on a background thread, saves a local copy
 * when the SD card is mounted, and posts the document to the backup server as a multipart upload.
 * Progress goes from backupContacts through publishProgress into onProgressUpdate, which drives
 * the Cloud activity's progress dialog. The returned code reaches onPostExecute, which shows a
 * toast, starts a log thread and clears cloud.busy. Each stage constant is also the percentage
 * shown on the bar, while the result codes select the toast. stopBackup clears active, which is
 * checked once, after the XML is built and before any file or network work.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.FileUtils;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

	/**
	 * 读取所有分组和联系人生成XML并上传到服务器，同时保存到本地的local_contact.xml
	 */
	final class  CloudBackupTask extends AsyncTask {
		final Cloud cloud;
		CloudBackupTask(Cloud cloudActivity){
			cloud=cloudActivity;
		}
		/**
		 * Stage values are sent as single-element progress arrays and used directly as the bar's
		 * percent; 3 to 97 is the span that per-contact updates fill.
		 */
		public final int PROGRESS_START=0;//开始

		public final int PROGRESS_GROUPS=3;//更新分组完毕
		
		public final int PROGRESS_UPLOAD=97;//发送文件
		
		public final int PROGRESS_DONE=100;//完成

		public final int RESULT_OK = 0;

		public final int RESULT_ERROR = 1;

		public final int RESULT_EMPTY = 2;
		
		public final int RESULT_PREPARE_FAILED = 3;
	
		public final int RESULT_OTHER = 3;
		
		/**
		 * Set from the size of the contact list and shown as the web contact count after a
		 * successful upload.
		 */
		private int contactCount = 0;
		
		/**
		 * The progress update sends processedCount + 1, so the first element of a two-element
		 * array is never 0.
		 */
		private int processedCount = 0;
		
		private boolean active=true;
		
		/**
		 * Does not stop the contact loop; every queued contact is still serialised, and the flag
		 * only takes effect at the check before cleanup and upload.
		 */
		public final void stopBackup() {
			active=false;
			processedCount = 0;
		}

		@Override
		protected final Integer doInBackground(Object ... params) {
			Integer result = backupContacts();
			return result;
		}

		/**
		 * Records the start time used by the total-duration log in onPostExecute, and opens the
		 * dialog with the local contact count as the denominator.
		 */
		@Override
		protected final void onPreExecute() {
			cloud.startTime = System.currentTimeMillis();
			Cloud.showProgress(cloud, "正在备份，请稍后······", "正在备份：0/" + cloud.localContactCount);
		}

		 private  Integer backupContacts() {

			StringBuilder xml = new StringBuilder();
			xml.append("<?xml version='1.0' encoding='UTF-8'?>");
			xml.append("<user mobile='" + cloud.accountId + "'>");

			// 获取所有的分组
			long groupsStart = System.currentTimeMillis();
			ArrayList groups =cloud.app.getGroups();
			// Without groups the gs block is left out, but PROGRESS_GROUPS is still published
			// below.
			if (groups != null && groups.size() > 0) {
				this.publishProgress(new Integer[]{PROGRESS_START});
				xml.append("<gs>");
				Iterator iterator = groups.iterator();
				while (iterator.hasNext()) {
					GroupInfo group = (GroupInfo) iterator.next();
					xml.append(group.toXml());
				}
				xml.append("</gs>");
			}

			this.publishProgress(new Integer[]{PROGRESS_GROUPS});
			Log.d("Cloud", "准备分组，用时：" + (System.currentTimeMillis() - groupsStart));
			long contactsStart = System.currentTimeMillis();
			// 获取所有联系人
			ArrayList contacts = cloud.app.getContacts();
			// With no contacts nothing is saved or uploaded and the method falls through to
			// RESULT_EMPTY, even when groups were found; the closing user tag is appended only
			// inside this branch.
			if (contacts != null && contacts.size() > 0) {
				contactCount = contacts.size();
				xml.append("<ps>");
				Iterator contactIterator = contacts.iterator();
				while (contactIterator.hasNext()) {
					Contact2 currentContact = (Contact2) contactIterator.next();
					xml.append(currentContact.toXml(cloud.resolver));
					// 每加一个联系人便更新一下进度
					this.publishProgress(new Integer[]{processedCount + 1, contactCount});
					processedCount += 1;
				}
				xml.append("</ps>");
				xml.append("</user>");
				this.publishProgress(new Integer[]{PROGRESS_UPLOAD});
				Log.d("Cloud", "准备所有联系人 用时：" + (System.currentTimeMillis() - contactsStart));
				long cleanStart = System.currentTimeMillis();
				// Returning PROGRESS_DONE (100) instead of a result code makes onPostExecute skip
				// the dialog, the toast and the log, because 100 matches none of the result codes
				// 0 to 3.
				if(!active){
					return PROGRESS_DONE;
				}
				String xmlText = xml.toString();
				// 把不可见字符都转换为空格
				xmlText = StringUtils.replaceInvisibleChars(xmlText);
				Log.d("Cloud", "把不可见字符都转换为空格 用时：" + (System.currentTimeMillis() - cleanStart));
				long saveStart=System.currentTimeMillis();
				HttpURLConnection con = null;
				DataOutputStream out = null;
				try {
					if (xmlText.contains("p")) {
						// The SD card check only gates the local copy; the upload below runs
						// whether or not the copy was saved.
						if (YunQueApplication.isSdCardMounted()) {
							
							FileUtils.saveTextToFilesDir(cloud,xmlText,"local_contact.xml");
							Log.d("Cloud", "写入临时文件 用时：" + (System.currentTimeMillis() - saveStart));
					         
						} 
						long uploadStart=System.currentTimeMillis();
						// The key parameter comes from QuerySigner and is appended to the query
						// string after the account id.
						String url = "https://www.contactsync.example/bqv2/testuploadbooks.php?userid=" + cloud.accountId + "&key=" + QuerySigner.getInstance(cloud).buildAuthQuery();
						URL uploadUrl = new URL(url);
						con = (HttpURLConnection) uploadUrl.openConnection();
						con.setDoInput(true);
						con.setDoOutput(true);
						con.setUseCaches(false); // 不允许缓存
						con.setRequestMethod("POST");
						con.setRequestProperty("Connection", "Keep-Alive");
						con.setRequestProperty("Charset", "UTF-8");
						// The boundary is the literal "*****"; the body is one part named file
						// with filename contacts.xml, carrying the cleaned XML as UTF-8, followed
						// by the closing boundary line.
						con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");
						// 写文件
						out = new DataOutputStream(con.getOutputStream());
						StringBuilder sb = new StringBuilder();
						sb.append("--").append("*****").append("\r\n");
						out.writeBytes(sb.toString());
            	        String fileName="contacts.xml";
						out.writeBytes("Content-Disposition:form-data; name=\"file\";filename=\"");
						out.write((fileName).getBytes("UTF-8"));
						out.writeBytes("\"" + "\r\n");
						out.writeBytes("\r\n");
						out.write(xmlText.getBytes("UTF-8"));
						out.writeBytes("\r\n");
						out.writeBytes("--" + "*****" + "--" + "\r\n");
						out.flush();
						out.close();
						// Success needs both status 200 and a reason phrase equal to OK, ignoring
						// case; any other response gives RESULT_PREPARE_FAILED.
						int ret = con.getResponseCode();
						String ret_msg = con.getResponseMessage();
						if (ret == HttpURLConnection.HTTP_OK && "OK".equalsIgnoreCase(ret_msg)) {
						
							this.publishProgress(new Integer[]{PROGRESS_DONE});
							Log.d("Cloud", "上传文件 用时：" + (System.currentTimeMillis() - uploadStart));
							long doneTime = System.currentTimeMillis();
							
							return RESULT_OK;
						} else {
							return this.RESULT_PREPARE_FAILED;
						}
					} 
					return RESULT_EMPTY;
				}catch (Exception e){
					if (out != null) {
						try {
							out.close();
						} catch (Exception ignored) {
						}
					}
					if (con != null) {
						con.disconnect();
					}
            return RESULT_ERROR;
            }
			}
			return RESULT_EMPTY;
		}

		 /**
		  * Two-element arrays carry (done, total) for each contact and are mapped into the band
		  * from 3 to 97; one-element arrays carry a stage constant that sets both the title and
		  * the bar.
		  */
		 protected final  void onProgressUpdate(Object ... params) {
			Integer[] progressValues = (Integer[]) params;
			if (progressValues.length == 2 && progressValues[0] != 0) {
				if (progressValues[1] > 0) {
					int basePercent = 3;
					// Fills the range from the group stage up to PROGRESS_UPLOAD. Example: [10, 50]
					// gives 3 + (int) (94 * (10 / 50.0)) = 21, shown as 21%.
					int percent = basePercent + (int) ((PROGRESS_UPLOAD - basePercent) * (progressValues[0] / (progressValues[1] * 1.0)));
					cloud.progressDialog.setTitle("正在备份联系人：" + progressValues[0] + "/" + progressValues[1]
							+ " " + percent + "%");
					cloud.progressDialog.getProgressBar().setProgress(percent);
				}
			} else if (progressValues.length == 1) {
				switch (progressValues[0]) {
				case PROGRESS_START:
					cloud.progressDialog.setTitle("正在备份分组…… " + PROGRESS_START + "%");
					break;

				case PROGRESS_GROUPS:
					cloud.progressDialog.setTitle("正在备份联系人…… " + PROGRESS_GROUPS + "%");

					break;
				case PROGRESS_UPLOAD:
					cloud.progressDialog.setTitle("正在上传通讯录…… " + PROGRESS_UPLOAD + "%");
					break;
				case PROGRESS_DONE:
					cloud.progressDialog.setTitle("完成备份…… " + PROGRESS_DONE + "%");
					break;
				}
				// Stage values are already percentages, so PROGRESS_UPLOAD puts the bar at 97.
				cloud.progressDialog.getProgressBar().setProgress(progressValues[0]);
			}
		}

		 /**
		  * enableControls is called only for results other than RESULT_OK; both paths start the
		  * log thread with 成功 or 失败 and then clear busy.
		  */
		 protected final  void onPostExecute(Object rawResult) {
			Integer result = (Integer) rawResult;
			Log.d("Cloud", "备份联系人用时：" + (System.currentTimeMillis() - cloud.startTime));
			if (result != PROGRESS_DONE) {
				cloud.dismissProgress();

				String log_result_string = "";

				if (result == RESULT_OK) {
					Toast.makeText(cloud, "备份成功！", Toast.LENGTH_LONG).show();
					log_result_string = "成功";
					// The count shown is contactCount, the number of contacts written into the
					// uploaded XML.
					cloud.webCountView.setText(cloud.getString(R.string.web_contact_count,
							this.contactCount));
				} else {
					if (result == RESULT_EMPTY) {
						Toast.makeText(cloud, "本地没有联系人可以备份！", Toast.LENGTH_LONG)
								.show();
						log_result_string = "失败";
						
					} else if (result == RESULT_ERROR) {
						Toast.makeText(cloud, "备份失败！请重新备份。", Toast.LENGTH_LONG)
								.show();
						log_result_string = "失败";
						
					} else if (result == RESULT_PREPARE_FAILED) {
						Toast.makeText(cloud, "准备通讯录失败！请重试！", Toast.LENGTH_LONG)
								.show();
						log_result_string = "失败";
						
					}
					cloud.enableControls();
				}
				// 写记录文件
				new CloudLogThread(cloud,log_result_string,
						CloudLog.actionCode(Cloud.action),
						CloudLog.actionLabel(Cloud.action)).start();
				cloud.busy = false;
			}
		}
	}
