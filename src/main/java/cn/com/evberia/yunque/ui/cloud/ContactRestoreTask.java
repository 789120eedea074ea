/*
 * Restores the device address book from the server backup on a background thread. It downloads the
 * backup over HTTP, parses it with ContactsHelper and merges the server groups into the local
 * ones. It then compares each backed-up contact with local contacts by key, name and MD5, skipping
 * matches and recording collisions through Cloud. The remaining contacts become ContentValues
 * batches that are bulk-inserted into RawContacts and then into Data, while publishProgress drives
 * the progress dialog owned by Cloud. onPostExecute clears the contacts-paused flag set at the
 * start, reloads data, recounts local contacts and sends a log entry unless the run was cancelled.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.ContactsHelper;
import cn.com.evberia.yunque.utils.FileUtils;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

final class ContactRestoreTask extends AsyncTask<Object, Integer, Integer> {
	/**
	 * Each step value is both the percentage shown and the key that onProgressUpdate switches on.
	 */
	final public int loadingProgress = 3;// 加载数据进度
	final public int parsingProgress = 10;// 解析进度
	final public int groupingProgress = 20;// 分组进度
	final public int restoringProgress = 40;// 恢复联系人进度
	final public int buildProgress = 50;// 组装进度
	final public int rawDoneProgress = 70;// 恢复联系人基本信息进度
	final public int dataDoneProgress = 100;// 恢复联系人详细信息进度，即恢复完成
	/**
	 * These are the codes returned by doInBackground and read by onPostExecute;
	 * resultNoNewContacts and resultNoChange are both 5, so they cannot be told apart.
	 */
	final public int resultSuccess = 1;
	final public int resultFailure = 2;
	final public int resultNoBackup = 3;
	final public int resultCancelled = 4;
	final public int resultNoNewContacts = 5;
	final public int resultNoChange = 5;
	final public int resultNetworkError = 6;
	final Cloud cloud;
	/**
	 * Written by cancel() and read on the background thread; volatile makes the change visible
	 * there without locking.
	 */
	private volatile boolean running;

	ContactRestoreTask(Cloud cloud) {
		this.cloud = cloud;

		running = true;
	}

	@Override
	protected final void onPreExecute() {
		// This start time is read again in onPostExecute to log the total restore time.
		cloud.restoreStart = System.currentTimeMillis();
		Cloud.showProgress(cloud, "加载通讯录", "正在加载通讯录……");
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {

		// A single value marks a step, and its value is the percentage itself; four values are
		// (start, end, done, total) for progress counted in batches.
		if (values.length == 1) {
			switch (values[0]) {
			case loadingProgress:
				// 加载数据进度
				cloud.progressDialog.setMessage("正在加载通讯录……");
				break;
			case parsingProgress:
				// 解析进度
				cloud.progressDialog.setMessage("正在解析通讯录……");
				break;
			case groupingProgress:
				// 分组进度
				cloud.progressDialog.setMessage("正在组装联系人信息……");
				break;
			case restoringProgress:
				// 恢复联系人进度
				cloud.progressDialog.setMessage("正在恢复联系人……");
				break;
			case rawDoneProgress:
				// 恢复联系人基本信息进度
				cloud.progressDialog.setMessage("正在恢复联系人详细数据……");
				break;
			case dataDoneProgress:
				// 恢复联系人详细信息进度，即恢复完成
				cloud.progressDialog.setMessage("恢复通讯录完成");
				break;
			default:
				break;
			}
			cloud.progressDialog.setTitle("恢复通讯录 " + values[0] + "%");
			cloud.progressDialog.getProgressBar().setProgress(values[0]);
		} else {
			switch (values[0]) {

			// 下面几个case用于在进度对话框中显示计数进度
			case restoringProgress:
			case rawDoneProgress:
				// The count is mapped linearly into the start-to-end band, multiplying before
				// dividing so the integer division does not drop to 0. For example, (40, 70, 3, 6)
				// gives a range of 30 and 3*30/6+40 = 55%. The total is at least 1 because these
				// updates are sent only from inside the batch loops.
				int progressRange = values[1] - values[0];
				int currentProgress = values[2] * progressRange / values[3] + values[0];
				cloud.progressDialog.setTitle("恢复通讯录 " + currentProgress + "%");
				cloud.progressDialog.getProgressBar().setProgress(currentProgress);
				break;
			// The data loop sends rawDoneProgress as its first value, so its updates land in the
			// case above with the band 70 to 100; a first value of buildProgress or
			// dataDoneProgress changes nothing.
			case buildProgress:
			case dataDoneProgress:
			default:
				break;
			}
		}
	}

	@Override
	protected final void onPostExecute(Integer result) {
		// Runs for every result, including cancellation, because cancel() only makes
		// restoreContacts return resultCancelled normally.
		cloud.app.setContactsPaused(false);
		Log.d("Cloud",
				"还原联系人用时："
						+ (System.currentTimeMillis() - cloud.restoreStart));

		cloud.refreshView();

		// Stays empty for resultNoBackup, which is still logged.
		String logResult = "";

		if (result == resultNoBackup) {
			// 没有备份
			Toast.makeText(cloud, "您还没有做过备份！", Toast.LENGTH_SHORT).show();
		} else if (result == resultSuccess) {
			// 还原成功
			Toast.makeText(cloud, "还原成功！", Toast.LENGTH_SHORT).show();
			logResult = "成功";
		} else if (result == resultNoChange) {
			// 还原成功
			Toast.makeText(cloud, "还原成功！没有新增联系人。", Toast.LENGTH_SHORT).show();
			logResult = "成功";
		} else if (result == resultFailure) {
			// 还原失败
			Toast.makeText(cloud, "还原失败！", Toast.LENGTH_SHORT).show();
			logResult = "失败";
		} else if (result == resultNoChange || result == resultNetworkError) {
			// 网络异常
			Toast.makeText(cloud, R.string.net_exception, Toast.LENGTH_SHORT)
					.show();
			logResult = "失败";
		}
		// Reloading data and recounting local contacts happen for every result, including
		// cancellation.
		cloud.app.reloadData();
		new LocalContactCountTask(cloud).execute();
		// 发日志线程
		if (result != ContactRestoreTask.this.resultCancelled) {
			// 未取消才执行日志
			
			new CloudLogThread(cloud, logResult, CloudLog.actionCode(Cloud.action),
					CloudLog.actionLabel(Cloud.action)).start();
			
			// The busy flag is cleared only inside this branch, so after a cancellation it keeps
			// its current value.
			cloud.busy = false;
		}

	}

	/**
	 * Only sets the flag. restoreContacts checks it after each download read and around parsing;
	 * once group merging starts it is no longer checked, so the inserts run to the end.
	 */
	public final void cancel() {
		running = false;
	}

	@Override
	protected final Integer doInBackground(Object... params) {
		return restoreContacts();
	}

	private Integer restoreContacts() {

		// Set before any work starts and cleared in onPostExecute.
		cloud.app.setContactsPaused(true);
		// 恢复联系人的方法是：
		// 下载备份的通讯录；
		// 解析xml备份文件，和本地比较，组装ContentValues数组
		// 调用bulkInsert方法批量插入联系人

		publishProgress(loadingProgress); // 加载通讯录进度

		String webContact = "";
		// A new client is used for each run; the finally block shuts down its connection manager,
		// also on the early returns inside the try.
		HttpClient httpClient = new DefaultHttpClient();

		try {
			long loadStart;
			loadStart = System.currentTimeMillis();
			// The query carries the account id and an authentication key built by QuerySigner.
			HttpPost httpPost = new HttpPost(
					"http://contacts-backup.example/bqv2/testgetbooks.php?userid="
							+ cloud.accountId + "&target=android&key="
							+ QuerySigner.getInstance(cloud).buildAuthQuery());
			// 开始下载通讯录
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only status 200 reads the body; 408 and every other status give resultNetworkError.
			if (HttpStatus.SC_OK == statusCode) { // 服务器返回了通讯录
				InputStream entityStream = response.getEntity().getContent();
				byte[] buffer = new byte[10 * 1024];
				// the bytes are decoded once at the end, so a character split between two reads stays whole
				ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
				int length;
				// The body is read in 10 KB chunks. Cancellation is checked after each read, and
				// the stream is closed before returning resultCancelled.
				while ((length = entityStream.read(buffer)) != -1) {
					if (!running) {
						entityStream.close();
						return resultCancelled;
					}
					bodyBytes.write(buffer, 0, length);
				}
				entityStream.close();
				// Decodes the collected bytes with the platform default charset.
				webContact = bodyBytes.toString();
				// 去掉不可见的字符
				Log.d("Cloud", "下载通讯录 用时："
						+ (System.currentTimeMillis() - loadStart));
				loadStart = System.currentTimeMillis();
				webContact = StringUtils.removeInvisibleChars(webContact);
				Log.d("Cloud", "把不可见字符都转换为空格 用时："
						+ (System.currentTimeMillis() - loadStart));
			} else if (408 == statusCode) {
				return this.resultNetworkError;
			} else {
				return this.resultNetworkError;
			}
			publishProgress(parsingProgress); // 解析通讯录进度
		} catch (Exception e) {
			// Any exception during the request or the read, such as a timeout or an I/O error,
			// becomes resultNetworkError.
			e.printStackTrace();
			return this.resultNetworkError;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		// 解析备份的联系人xml文件
		if (webContact.contains("p")) {
			// Reached only when the downloaded text contains "p"; any other body, including an
			// empty one, ends in resultNoBackup.
			try {
				ArrayList<Contact2> list;
				long loadStart;
				loadStart = System.currentTimeMillis();
				if (YunQueApplication.isSdCardMounted()) {
					FileUtils.saveTextToFilesDir(this.cloud, webContact,
							"web_contact.xml");
					Log.d("Cloud", "把xml保存到文件中 用时："
							+ (System.currentTimeMillis() - loadStart));
					loadStart = System.currentTimeMillis();
				}

				if (!running) {
					return resultCancelled;
				}
				// The server groups are read from ContactsHelper.getLastParsedList() after this
				// call, so it must come first.
				list = ContactsHelper.parseXml(webContact); // list是解析出来的联系人
				publishProgress(groupingProgress);

				if (!running) {
					return resultCancelled;
				}

				Log.d("Cloud", "解析xml 用时："
						+ (System.currentTimeMillis() - loadStart));

				loadStart = System.currentTimeMillis();
				// 处理分组
				ArrayList<GroupInfo> localGroupList = cloud.app.getGroups(); // localGroupList是本地联系人的分组
				ArrayList<GroupInfo> groupList = ContactsHelper
						.getLastParsedList(); // groupList是网络联系人的分组
				// With no local groups, every server group is inserted as it is. Otherwise, a
				// group whose name already exists locally is skipped, and a group whose id is
				// already taken is recreated under a new id. The rest are inserted with their own
				// ids.
				if (groupList != null && groupList.size() > 0) {
					if (localGroupList == null || localGroupList.size() <= 0) {
						// 本地没有分组，直接插入网络分组
						for (GroupInfo info : groupList) {
							ContactsHelper.insertGroup(cloud.resolver, info);
						}
					} else {
						// 服务器备份的通讯录分组与本地合并：
						// 本地已有同名分组的跳过；
						// 如果id已存在，则新建分组，并把新的分组id更新到联系人中；
						// 否则用insertGroup方法插入

						for (GroupInfo info : groupList) {

							// 本地分组重名，跳过
							if (RestoreContactsTask.containsGroupName(localGroupList,
									info.getName())) {
								continue;
							}

							if (ContactsHelper.groupExists(cloud.resolver,
									info.getId())) {

								// For example, if server group 7 clashes and createGroup returns
								// 12, each parsed contact's first group entry with id 7 becomes
								// 12. The long id is cast to int.
								int oldId = info.getId();
								long newId = ContactsHelper.createGroup(
										cloud.resolver, info.getName());
								info.setId((int) newId);

								// 把新的id更新到联系人的分组信息中
								for (Contact2 contact : list) {
									if (contact.getGroups() == null) {
										continue;
									}
									for (GroupInfo contactGroupInfo : (ArrayList<GroupInfo>) contact
											.getGroups()) {
										if (contactGroupInfo.getId() == oldId) {
											// 把联系人分组id更新为新的id
											contactGroupInfo.setId((int) newId);
											break;
										}
									}
								}

								continue;
							}
							ContactsHelper.insertGroup(cloud.resolver, info);
						}
					}
				}
				publishProgress(restoringProgress);
				Log.d("Cloud", "处理分组 用时："
						+ (System.currentTimeMillis() - loadStart));

				// 组装ContentValues数组
				loadStart = System.currentTimeMillis();
				// Each array is later passed to one bulkInsert call.
				ArrayList<ContentValues[]> rawArrays = new ArrayList<ContentValues[]>();
				ArrayList<ContentValues[]> dataArrays = new ArrayList<ContentValues[]>();
				ArrayList<ContentValues> rawList = null;
				ArrayList<ContentValues> dataList = null;

				boolean hasChanged = false;

				ArrayList<Contact2> contacts = cloud.app.getContacts();
				SparseArray<Contact2> contactsCache = cloud.app
						.getContactsByKey();
				if (contacts != null && contacts.size() > 0) {
					// 用md5比较联系人是否相同，同时要考虑到姓名一致的情况
					// 姓名重复记录到日志里

					for (Contact2 info : list) {
						// A list is flushed only when it has more than 900 entries at the start of
						// a contact, so a data batch can pass 900 by one contact's rows. In this
						// branch rawList never gets entries, because raw rows are created one at a
						// time by insertEmptyRawContact below.
						if (rawList == null) {
							// 新建ContentValues队列
							rawList = new ArrayList<ContentValues>();
						} else if (rawList.size() > 900) {
							rawArrays.add(rawList.toArray(new ContentValues[rawList.size()]));
							rawList = new ArrayList<ContentValues>();
						}
						if (dataList == null) {
							// 新建ContentValues队列
							dataList = new ArrayList<ContentValues>();
						} else if (dataList.size() > 900) {
							dataArrays.add(dataList.toArray(new ContentValues[dataList.size()]));
							dataList = new ArrayList<ContentValues>();
						}

						// Looks up the local contact with the same key, or null.
						Contact2 webContactInfo = contactsCache.get(info
								.getTypeCode());
						// The name is compared without spaces against the local display name as
						// stored.
						String sortKey = info.getDisplayName().replaceAll(
								" ", "");
						// Set when the contact must not be inserted. A key match with a different
						// name leaves it false, so that contact is added as new.
						boolean jumped = false;

						// 本地已有相同key的联系人，比较名字和md5
						if (webContactInfo != null) {

							// SortKey为空的联系人
							if (TextUtils.isEmpty(sortKey)) {
								// A contact whose name is empty after removing spaces is recorded
								// as a name collision and skipped.
								Cloud.saveNameCollision(cloud, sortKey, info);

								jumped = true;
							} else if (webContactInfo.getDisplayName().equals(
									sortKey)) {
								// Same key and same name: a different MD5 is recorded as a
								// collision and the same MD5 is dropped. In both cases nothing is
								// inserted.
								if (!webContactInfo.getMd5Hash().equals(
										info.getMd5Hash())) { // 名字一致、MD5不一致的联系人
									// 合并
									Cloud.saveContactCollision(cloud, webContactInfo, info);
									Log.d("记录",
											"相同联系人（同ID的联系人，名字一致，MD5不一致）："
													+ sortKey
													+ "，记录！\n"
													+ webContactInfo.toXml(cloud.resolver)
													+ "\n"
													+ info.toXml(cloud.resolver)
													+ "\n"
													+ webContactInfo.toString()
													+ "\n" + info.toString());

									jumped = true;
								} else {
									Log.d("丢弃", "相同联系人（MD5一致）：" + sortKey + "，丢弃！");

									jumped = true;
								}
							}
						} else {
							// 用名字检查

							String cache = cloud.app.getContactNames();
							// indexOf is a quick substring check on the cached names, and "Li"
							// would also match "Lily", so findContactBySortKey confirms an exact
							// match before the MD5 comparison. With an empty cache the contact is
							// inserted.
							if (!TextUtils.isEmpty(cache)) {

								// SortKey为空的联系人
								if (TextUtils.isEmpty(sortKey)) {
									Cloud.saveNameCollision(cloud, sortKey, info);

									jumped = true;

								} else if (cache.indexOf(sortKey) >= 0
										&& cloud.app.findContactBySortKey(sortKey) != null) {

									// 检查md5
									webContactInfo = cloud.app
											.findContactBySortKey(sortKey);
									if (!webContactInfo.getMd5Hash()
											.equals(info.getMd5Hash())) {
										// 合并
										Cloud.saveContactCollision(cloud,
												webContactInfo, info);
										Log.d("记录",
												"相同联系人（不同ID的联系人，名字一致，MD5不一致）："
														+ sortKey
														+ "，记录！\n"
														+ webContactInfo
																.toXml(cloud.resolver)
														+ "\n"
														+ info.toXml(cloud.resolver)
														+ "\n"
														+ webContactInfo
																.toString()
														+ "\n"
														+ info.toString());
										jumped = true;
									} else {
										Log.d("丢弃", "相同联系人（MD5一致）：" + sortKey
												+ "，丢弃！");
										jumped = true;
									}
								}
							}
						}

						// The new raw contact row is created right away and its id is set on the
						// contact before buildContentValues is called.
						if (!jumped) {
							hasChanged = true;
							// 网络联系人与本地不同，添加到dataList里
							info.setRawContactId((int) ContactsHelper
									.insertEmptyRawContact(cloud.resolver));
							dataList.addAll(info.buildContentValues());
							Log.d("Notice", info.getDisplayName());
						}
					}
				} else {
					// With no local contacts, every parsed contact is added, and its raw row
					// reuses the parsed raw id under RawContacts._ID.
					hasChanged = list != null && list.size() > 0;
					for (Contact2 info : list) {
						if (rawList == null) {
							// 新建ContentValues队列
							rawList = new ArrayList<ContentValues>();
						} else if (rawList.size() > 900) {
							rawArrays.add(rawList.toArray(new ContentValues[rawList.size()]));
							rawList = new ArrayList<ContentValues>();
						}
						if (dataList == null) {
							// 新建ContentValues队列
							dataList = new ArrayList<ContentValues>();
						} else if (dataList.size() > 900) {
							dataArrays.add(dataList.toArray(new ContentValues[dataList.size()]));
							dataList = new ArrayList<ContentValues>();
						}
						ContentValues rawValues = new ContentValues();
						rawValues.put(RawContacts._ID, info.getRawContactId());
						rawList.add(rawValues);
						dataList.addAll(info.buildContentValues());
					}
				}

				// Returns before any bulk insert when no contact needs to be added.
				if (!hasChanged) {
					return this.resultNoChange;
				}

				// 最后把最后几条ContentValues也放进数组里
				if (rawList != null && rawList.size() > 0) {
					rawArrays.add(rawList.toArray(new ContentValues[rawList.size()]));
				}
				if (dataList != null && dataList.size() > 0) {
					dataArrays.add(dataList.toArray(new ContentValues[dataList.size()]));
				}

				publishProgress(buildProgress);
				Log.d("Cloud", "组装联系人信息用时："
						+ (System.currentTimeMillis() - loadStart));

				// 恢复联系人的基本信息
				loadStart = System.currentTimeMillis();
				// Although named for data, curCreatedDataNum and dataCvsSize count raw rows here:
				// rows reported inserted by bulkInsert against rows sent.
				int rawArrayCount = rawArrays.size();
				int i = 0;
				int createdRawNum = 0;
				int curCreatedDataNum = 0;
				int dataCvsSize = 0;
				for (ContentValues[] cvs : rawArrays) {
					// 创建联系人在raw_contact表中的记录
					createdRawNum = cloud.resolver.bulkInsert(
							RawContacts.CONTENT_URI, cvs);
					curCreatedDataNum += createdRawNum;
					dataCvsSize += cvs.length;
					Log.d("Cloud",
							i + "/" + rawArrayCount + ": createdRawNum = "
									+ createdRawNum + ", dataCvsSize = "
									+ cvs.length + ", curCreatedDataNum = "
									+ dataCvsSize);
					// Sends (40, 70, done, total), which maps onto 40 to 70%.
					publishProgress(restoringProgress, // 恢复联系人数目进度
							rawDoneProgress, // 当前进度
							i + 1, // 当前完成数目
							rawArrayCount); // 一共多少条
					i++;
				}
				// 释放内存
				System.gc();

				Log.d("Cloud", "tatolCreatedRawNum = " + curCreatedDataNum
						+ ", tatolRawNum = " + dataCvsSize);

				// A shortfall returns resultFailure; rows inserted by earlier batches are not
				// removed.
				if (curCreatedDataNum != dataCvsSize) {
					return this.resultFailure;
				}
				publishProgress(rawDoneProgress);
				Log.d("Cloud", "还原所有联系人raw 用时："
						+ (System.currentTimeMillis() - loadStart));

				// 恢复联系人的详细信息
				loadStart = System.currentTimeMillis();
				int dataArrayCount = dataArrays.size();
				int j = 0;
				int dataCreatedNum = 0;
				// The counters are reset so the data phase is checked on its own.
				curCreatedDataNum = 0;
				dataCvsSize = 0;
				for (ContentValues[] cvs : dataArrays) {
					// 创建联系人在data表中的记录
					dataCreatedNum = cloud.resolver.bulkInsert(Data.CONTENT_URI,
							cvs);
					curCreatedDataNum += dataCreatedNum;
					dataCvsSize += cvs.length;
					Log.d("Cloud",
							j + "/" + dataArrayCount + ": createdDataNum = "
									+ dataCreatedNum + ", dataCvsSize = "
									+ cvs.length + ", curCreatedDataNum = "
									+ dataCvsSize);
					// Sends (70, 100, done, total), which maps onto 70 to 100%.
					publishProgress(rawDoneProgress, // 恢复联系人数目进度
							dataDoneProgress, // 当前进度
							j + 1, // 当前完成数目
							dataArrayCount); // 一共多少条
					j++;
				}
				// 释放内存
				System.gc();

				Log.d("Cloud", "tatolCreatedDataNum = " + curCreatedDataNum
						+ ", tatolDataNum = " + dataCvsSize);

				// Same check for the Data rows, with the same result on a shortfall.
				if (curCreatedDataNum != dataCvsSize) {
					return this.resultFailure;
				}
				publishProgress(dataDoneProgress);
				Log.d("Cloud", "还原所有联系人data 用时："
						+ (System.currentTimeMillis() - loadStart));
				loadStart = System.currentTimeMillis();
				return this.resultSuccess;
			} catch (Exception e) {
				// Any exception from saving, parsing, group merging or inserting becomes
				// resultFailure, unlike download errors, which become resultNetworkError.
				e.printStackTrace();
				return this.resultFailure;
			}
		} else { // 没有备份记录
			return this.resultNoBackup;
		}
	}
}
