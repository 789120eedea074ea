package cn.com.evberia.yunque.ui.cloud;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.unicom.yunque.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.ui.dialog.MyProgressDialog;
import cn.com.evberia.yunque.utils.ContactsHelper;
import cn.com.evberia.yunque.utils.FileUtils;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.StringUtils;

final class RestoreContactsTask extends AsyncTask {
	public final int resultSuccess;
	public final int resultFailure;
	public final int resultNoBackup;
	public final int resultCancelled;
	public final int resultNoNewContacts;
	public final int resultRequestTimeout;
	public final int resultNetworkError;
	public final int progressLoading;
	public final int progressParsing;
	public final int progressGrouping;
	public final int progressRestoring;
	public final int progressBulkInsert;
	public final int progressDetails;
	public final int progressDone;
	private volatile boolean active;
	private MyProgressDialog progressDialog;
	final YunQueCloud cloud;

	private RestoreContactsTask(YunQueCloud cloud) {
		this.resultSuccess = 1;
		this.resultFailure = 2;
		this.resultNoBackup = 3;
		this.resultCancelled = 4;
		this.resultNoNewContacts = 5;
		this.resultRequestTimeout = 5;
		this.resultNetworkError = 6;
		this.progressLoading = 3;
		this.progressParsing = 10;
		this.progressGrouping = 20;
		this.progressRestoring = 40;
		this.progressBulkInsert = 50;
		this.progressDetails = 70;
		this.progressDone = 100;
		this.active = true;
		this.cloud = cloud;
	}

	RestoreContactsTask(YunQueCloud cloud, byte marker) {
		this(cloud);
	}

	/** Stops the restore at its next check; the cancel button of the progress dialog calls it. */
	final void stop() {
		active = false;
		progressDialog.dismiss();
	}

	static boolean containsGroupName(ArrayList<GroupInfo> groups, String name) {
		for (GroupInfo group : groups) {
			if (TextUtils.equals(group.getName(), name)) {
				return true;
			}
		}
		return false;
	}

	private Integer restoreContacts() {
		this.cloud.app.setContactsPaused(true);
		this.publishProgress((Object[]) new Integer[] { 3 });
		long startDownload = System.currentTimeMillis();
		String responseString = "";
		DefaultHttpClient client = new DefaultHttpClient();
		try {

			HttpPost httpPost = new HttpPost(
					"http://www.cloud-backup.example/bqv2/testgetbooks.php?userid="
							+ cloud.userId
							+ "&target=android&key="
							+ QuerySigner.getInstance(cloud).buildAuthQuery());
			HttpResponse response = client.execute(httpPost);
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream content = response.getEntity().getContent();

				byte[] buffer = new byte[10240];
				// the bytes are decoded once at the end, so a character split between two reads stays whole
				ByteArrayOutputStream builder = new ByteArrayOutputStream();
				while (true) {
					int index = content.read(buffer);
					if (index == -1) {
						break;
					}

					if (!active) {
						content.close();
						return this.resultCancelled;
					}

					builder.write(buffer, 0, index);
				}

				content.close();
				Log.d("YunQueCloud",
						(new StringBuilder("下载通讯录 用时：")).append(
								System.currentTimeMillis() - startDownload)
								.toString());

				long startS = System.currentTimeMillis();
				responseString = StringUtils.replaceInvisibleChars(builder.toString());
				Log.d("YunQueCloud", "把不可见字符都转换为空格 用时："
						+ (System.currentTimeMillis() - startS));
			} else if (408 == response.getStatusLine().getStatusCode()) {
				return this.resultNetworkError;
			} else {
				return this.resultNetworkError;
			}
			this.publishProgress((Object[]) new Integer[] {
					this.progressParsing });

		} catch (Exception e) {
			e.printStackTrace();
			return this.resultNetworkError;
		} finally {
			client.getConnectionManager().shutdown();
		}

		if (!responseString.contains("p")) {
			Log.d("YunQueCloud", "没有备份（也可能是标签出错）");
			return this.resultNoBackup;
		}

		try {
			long startSaveFile = System.currentTimeMillis();
			FileUtils.saveTextToFilesDir(cloud, responseString, "web_contact.xml");
			Log.d("YunQueCloud", "把xml保存到文件中 用时："
					+ (System.currentTimeMillis() - startSaveFile));

			long currentTime = System.currentTimeMillis();
			if (!active) {
				return this.resultCancelled;
			}

			ArrayList<Contact2> webContactList = ContactsHelper.parseXml(responseString);
			this.publishProgress((Object[]) new Integer[] { this.progressGrouping });
			if (!active) {
				return this.resultCancelled;
			}
			Log.d("YunQueCloud", "解析xml 用时："
					+ (System.currentTimeMillis() - currentTime));
			long lastTime = System.currentTimeMillis();

			// ======================= 处理分组 开始

			ArrayList<GroupInfo> localGroupList = cloud.app.getGroups();
			ArrayList<GroupInfo> webGroupList = ContactsHelper.getLastParsedList();

			// 合并分组，分3种情况：
			// 1.本地无分组，直接插入web分组中的分组
			// 2.同名分组已存在，不做处理
			// 3.id相同，名称不同，作为id冲突处理（具体方案见具体代码注释）
			if (webGroupList != null && webGroupList.size() > 0) {
				if (localGroupList != null && localGroupList.size() > 0) {
					Log.d("YunQueCloud", "存在本地分组");
					for (GroupInfo webGroupItem : webGroupList) {
						if (!containsGroupName(localGroupList, webGroupItem.getName())) {
							// 不存在同名的分组
							if (ContactsHelper.groupExists(cloud.resolver,
									webGroupItem.getId())) {
								// 存在id相同但名称不同的分组，冲突！把冲突的联系人所属分组的id，改为新的分组id，指向新的分组
								Log.d("YunQueCloud",
										"存在id相同但名称不同的分组，冲突！把冲突的联系人所属分组的id，改为新的分组id，指向新的分组");

								int oldID = webGroupItem.getId();
								long newID = ContactsHelper.createGroup(
										cloud.resolver, webGroupItem.getName());
								webGroupItem.setId((int) newID);

								for (Contact2 webContactItem : webContactList) {
									ArrayList<GroupInfo> groups = webContactItem
											.getGroups();
									if (groups != null) {
										for (GroupInfo groupsItem : groups) {
											if (groupsItem.getId() == oldID) {
												groupsItem.setId((int) newID);
												break;
											}
										}
									}
								}
							} else {
								// 不存在id相同且名称不同的分组,直接插入分组（还是原来的分组id）
								Log.d("YunQueCloud",
										"不存在id相同且名称不同的分组,直接插入分组（还是原来的分组id）");
								ContactsHelper.insertGroup(cloud.resolver,
										webGroupItem);
							}
						}
					}
				} else {
					Log.d("YunQueCloud", "本地无分组，直接插入分组");
					for (GroupInfo webGroupItem : webGroupList) {
						ContactsHelper.insertGroup(cloud.resolver,
								webGroupItem);
					}
				}
			}

			this.publishProgress((Object[]) new Integer[] { this.progressRestoring });

			Log.d("YunQueCloud", "处理分组完成 用时："
					+ (System.currentTimeMillis() - lastTime));
			lastTime = System.currentTimeMillis();

			// ======================= 处理分组 完成

			// ======================= 联系人恢复 开始
			ArrayList<ArrayList<ContentValues>> tatolRawValues = new ArrayList<ArrayList<ContentValues>>();
			ArrayList<ArrayList<ContentValues>> tatolDataValues = new ArrayList<ArrayList<ContentValues>>();
			ArrayList<ContentValues> rawValues = null;
			ArrayList<ContentValues> dataValues = null;

			boolean needInsert = false;
			int theValuesNum = 900;

			ArrayList<Contact2> lastLocalContacts = cloud.app.getContacts();
			SparseArray<Contact2> localContacts = cloud.app.getContactsByKey();
			if (lastLocalContacts != null && lastLocalContacts.size() > 0) {
				Log.d("YunQueCloud", "存在本机联系人");

				int contactI = 0;
				int contactTotal = webContactList.size();
				for (Contact2 webContactItem : webContactList) {

					if (rawValues == null) {
						rawValues = new ArrayList<ContentValues>();
					} else {
						if (rawValues.size() > theValuesNum) {
							tatolRawValues.add(rawValues);
							rawValues = new ArrayList<ContentValues>();
						}
					}

					if (dataValues == null) {
						dataValues = new ArrayList<ContentValues>();
					} else {
						if (dataValues.size() > theValuesNum) {
							tatolDataValues.add(dataValues);
							dataValues = new ArrayList<ContentValues>();
						}
					}

					boolean needContinue = false;

					// 查找是否有同样id的联系人
					Contact2 aSameIDContact = localContacts
							.get(webContactItem.getTypeCode());
					String webContactName = webContactItem.getDisplayName()
							.replaceAll(" ", "");

					Log.d("记录",
							new StringBuilder(String.valueOf(contactI++))
									.append("/").append(contactTotal)
									.append(": ").append(webContactName)
									.toString());

					if (aSameIDContact != null) {
						Log.d("记录",
								new StringBuilder(String.valueOf(contactI))
										.append("/").append(contactTotal)
										.append("存在同ID联系人, RAWID:")
										.append(webContactItem.getRawContactId())
										.toString());

						if (!TextUtils.isEmpty(webContactName)) {
							String aSameIDContactName = aSameIDContact
									.getDisplayName();
							if (aSameIDContactName.equals(webContactName)) {
								// 存在相同的联系人(同id&同姓名！！！)

								String aSameIDContactMd5 = aSameIDContact
										.getMd5Hash();
								String webContactMd5 = webContactItem
										.getMd5Hash();
								if (!aSameIDContactMd5.equals(webContactMd5)) {
									// 相同id，相同姓名，md5不相同的联系人记录到问题中
									cloud.recordMd5Mismatch(aSameIDContact,
											webContactItem);
									Log.d("记录",
											(new StringBuilder(
													"相同联系人（同ID的联系人，名字一致，MD5不一致）：")
													.append(webContactName)
													.append("，记录！\n")
													.append(aSameIDContact
															.toXml(cloud.resolver))
													.append("\n")
													.append(webContactItem
															.toXml(cloud.resolver))
													.append("\n")
													.append(aSameIDContact
															.toString())
													.append("\n")
													.append(webContactItem
															.toString())
													.toString()));
								} else {
									// 相同联系人，直接丢弃
									Log.d("丢弃",
											new StringBuilder(
													String.valueOf(contactI))
													.append("/")
													.append(contactTotal)
													.append("相同联系人（ID、MD5一致）：")
													.append(webContactName)
													.append("，丢弃！")
													.toString());

								}

								needContinue = true;
							}
						} else {
							Log.d("记录",
									new StringBuilder(
											String.valueOf(contactI)).append(
											"/").append(contactTotal).append(
											": 存在同ID联系人，但名字是空的.")
											.toString());
							// 同id，无名 的联系人记录
							cloud.recordIDequNoName(webContactName, webContactItem);
							needContinue = true;
						}
					} else {
						// 判断是否存在同名联系人

						String AllLocalNames = cloud.app.getContactNames();
						if (!TextUtils.isEmpty(AllLocalNames)) {
							if (!TextUtils.isEmpty(webContactName)) {
								if (AllLocalNames.indexOf(webContactName) < 0) {
									// 不存在同ID、不存在同名的联系人
									// 不在这里插入联系人，统一最后插入
								} else {
									Log.d("记录",
											(new StringBuilder(
													String.valueOf(contactI))
													.append("/")
													.append(contactTotal)
													.append(": ")
													.append("不存在同ID联系人，存在同名联系人： ")
													.append(webContactName)
													.toString()));

									// 相同联系人比较
									Contact2 sameNameContact = cloud.app
											.findContactBySortKey(webContactName);
									if (sameNameContact != null) {
										Log.d("记录", (new StringBuilder(
												String.valueOf(contactI))
												.append("/")
												.append(contactTotal)
												.append(": ")
												.append("不存在同ID联系人，存在同名联系人： ")
												.append(webContactName)
												.append("而且找到了！").toString()));

										String sameNameContactMd5 = sameNameContact
												.getMd5Hash();
										String webContactMd5 = webContactItem
												.getMd5Hash();
										if (!sameNameContactMd5
												.equals(webContactMd5)) {
											// 不同id，相同姓名，md5不相同的联系人记录到问题中
											cloud.recordMd5Mismatch(sameNameContact,
													webContactItem);
											Log.d("记录",
													(new StringBuilder(
															"相同联系人（不同ID的联系人，名字一致，MD5不一致）：")
															.append(webContactName)
															.append("，记录！\n")
															.append(sameNameContact
																	.toXml(cloud.resolver))
															.append("\n")
															.append(webContactItem
																	.toXml(cloud.resolver))
															.append("\n")
															.append(sameNameContact
																	.toString())
															.append("\n")
															.append(webContactItem
																	.toString())
															.toString()));
										} else {
											Log.d("丢弃",
													new StringBuilder(
															String.valueOf(contactI))
															.append("/")
															.append(contactTotal)
															.append("相同联系人（ID不一致，MD5一致）：")
															.append(webContactName)
															.append("，丢弃！")
															.toString());

										}

										needContinue = true;
									} else {
										Log.d("记录", (new StringBuilder(
												String.valueOf(contactI))
												.append("/")
												.append(contactTotal)
												.append(": ")
												.append("不存在同ID联系人，存在同名联系人： ")
												.append(webContactName)
												.append("却找不到！").toString()));
									}
								}
							} else {
								Log.d("YunQueCloud",
										(new StringBuilder(
												String.valueOf(contactI))
												.append("/")
												.append(contactTotal)
												.append("不存在同ID联系人，而且名字是空的")
												.toString()));
								// 无名的联系人记录
								cloud.recordIDequNoName(webContactName, webContactItem);

								needContinue = true;
							}
						} else {
							Log.d("YunQueCloud", "本地所有联系人的名字都是空的，不可能！");
						}

					}

					if (!needContinue) {
						Log.d("记录",
								new StringBuilder(String.valueOf(contactI)).append(
										": 本地无此联系人， ").append("新建联系人： ").append(
										webContactName).toString());

						needInsert = true;

						webContactItem.setRawContactId((int) ContactsHelper
								.insertEmptyRawContact(cloud.resolver));
						dataValues
								.addAll(webContactItem.buildContentValues());

						Log.d("Notice", webContactName);
					}

				}
			} else {
				Log.d("YunQueCloud", "不存在本机联系人，web联系人直接插入");
				for (Contact2 webContactItem : webContactList) {

					if (rawValues == null) {
						rawValues = new ArrayList<ContentValues>();
					} else {
						if (rawValues.size() > theValuesNum) {
							tatolRawValues.add(rawValues);
							rawValues = new ArrayList<ContentValues>();
						}
					}

					if (dataValues == null) {
						dataValues = new ArrayList<ContentValues>();
					} else {
						if (dataValues.size() > theValuesNum) {
							tatolDataValues.add(dataValues);
							dataValues = new ArrayList<ContentValues>();
						}
					}

					needInsert = true;
					ContentValues values = new ContentValues();
					values.put("_id", Integer.valueOf(webContactItem.getRawContactId()));
					rawValues.add(values);
					dataValues
							.addAll(webContactItem.buildContentValues());
				}
			}

			if (needInsert) {
				if (rawValues != null && rawValues.size() > 0) {
					tatolRawValues.add(rawValues);
				}
				if (dataValues != null && dataValues.size() > 0) {
					tatolDataValues.add(dataValues);
				}

				Log.d("YunQueCloud", "开始组装联系人信息");

				ArrayList<ContentValues[]> bulkRawCvs = new ArrayList<ContentValues[]>();
				for (ArrayList<ContentValues> item : tatolRawValues) {
					item.trimToSize();
					ContentValues[] cvs = new ContentValues[item.size()];
					item.toArray(cvs);
					bulkRawCvs.add(cvs);
				}
				ArrayList<ContentValues[]> bulkDataCvs = new ArrayList<ContentValues[]>();
				for (ArrayList<ContentValues> item : tatolDataValues) {
					item.trimToSize();
					ContentValues[] cvs = new ContentValues[item.size()];
					item.toArray(cvs);
					bulkDataCvs.add(cvs);
				}

				this.publishProgress((Object[]) new Integer[] { this.progressBulkInsert });

				Log.d("YunQueCloud",
						(new StringBuilder("组装联系人信息用时：")).append(
								System.currentTimeMillis() - lastTime)
								.toString());

				lastTime = System.currentTimeMillis();

				Log.d("YunQueCloud", "开始根据备份信息还原所有联系人信息");

				// 批量插入联系人
				int allNewRawCount = tatolRawValues.size();
				int allCreatedRawNum = 0;
				int tatolRawNum = 0;
				int allNewDataCount = tatolDataValues.size();
				int allCreatedDataNum = 0;
				int tatolDataNum = 0;
				int i = 0;
				for (ContentValues[] item : bulkRawCvs) {
					int createdRawNum = cloud.resolver.bulkInsert(
							ContactsContract.RawContacts.CONTENT_URI, item);
					allCreatedRawNum += createdRawNum;
					tatolRawNum += item.length;
					Log.d("YunQueCloud",
							new StringBuilder(String.valueOf(i++)).append("/")
									.append(allNewRawCount).append(
											": createdRawNum = ").append(
											createdRawNum).append(
											", dataCvsSize = ").append(
											item.length).append(
											", curCreatedDataNum = ").append(
											tatolRawNum).toString());
					this
							.publishProgress(new Integer[] {
									this.progressRestoring,
									this.progressDetails, i, allNewRawCount });
				}
				System.gc();
				Log.d("YunQueCloud", "tatolCreatedRawNum = " + allCreatedRawNum
						+ ", tatolRawNum = " + tatolRawNum);
				if (allCreatedRawNum != tatolRawNum) {
					return this.resultFailure;
				}
				this
						.publishProgress(new Integer[] { this.progressDetails });
				Log.d("YunQueCloud",
						(new StringBuilder("还原所有联系人raw 用时：")).append(
								System.currentTimeMillis() - lastTime)
								.toString());

				lastTime = System.currentTimeMillis();

				Log.d("YunQueCloud", "开始恢复详细数据");
				i = 0;
				for (ContentValues[] item : bulkDataCvs) {
					int createdDataNum = cloud.resolver.bulkInsert(
							ContactsContract.Data.CONTENT_URI, item);
					allCreatedDataNum += createdDataNum;
					tatolDataNum += item.length;
					Log.d("YunQueCloud",
							new StringBuilder(String.valueOf(i++)).append("/")
									.append(allNewDataCount).append(
											": createdDataNum = ").append(
											createdDataNum).append(
											", dataCvsSize = ").append(
											item.length).append(
											", curCreatedDataNum = ").append(
											tatolDataNum).toString());
					this.publishProgress(new Integer[] { this.progressDetails,
							this.progressDone, i, allNewDataCount });
				}
				System.gc();
				Log.d("YunQueCloud", "tatolCreatedDataNum = "
						+ allCreatedDataNum + ", tatolDataNum = " + tatolDataNum);

				if (allCreatedDataNum != tatolDataNum) {
					return this.resultFailure;
				}
				this.publishProgress(new Integer[] { this.progressDone });
				Log.d("YunQueCloud",
						(new StringBuilder("还原所有联系人data 用时：")).append(
								System.currentTimeMillis() - lastTime)
								.toString());

				System.currentTimeMillis();
				// ======================= 联系人恢复 完成

				return this.resultSuccess;

			} else {
				Log.d("YunQueCloud", "没有新增联系人");
				System.currentTimeMillis();
				return this.resultNoNewContacts;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.resultFailure;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.restoreContacts();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer res_int = (Integer) result;
		cloud.app.setContactsPaused(false);
		Log.d("YunQueCloud",
				"还原联系人用时：" + (System.currentTimeMillis() - cloud.lastClickTime));
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		String resultText = "";
		if (res_int == 3) {
			Toast.makeText(cloud, "您还没有做过备份！", Toast.LENGTH_SHORT).show();
		} else {
			if (res_int == 1) {
				Toast.makeText(cloud, "还原成功！", Toast.LENGTH_SHORT).show();
				resultText = "成功";
			} else {
				if (res_int == 5) {
					Toast.makeText(cloud, "还原成功！没有新增联系人。", Toast.LENGTH_SHORT).show();
					resultText = "成功";
				} else {
					if (res_int == 2) {
						Toast.makeText(cloud, "还原失败！", Toast.LENGTH_SHORT).show();
						resultText = "失败";
					} else if (res_int == 5 || res_int == 6) {
						Toast.makeText(cloud, R.string.net_exception, Toast.LENGTH_SHORT).show();
						resultText = "失败";
					}
				}
			}
		}

		cloud.app.reloadData();
		new ContactCountTask(cloud, (byte) 0).execute(new Void[0]);
		if (res_int != 4) {
			new CloudLogWriter(cloud, resultText, CloudLog.actionCode(YunQueCloud.pendingAction),
					CloudLog.actionLabel(YunQueCloud.pendingAction)).start();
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
		progressDialog.setTitle("加载通讯录");
		progressDialog.setMessage("正在加载通讯录……");
	}

	@Override
	protected final void onProgressUpdate(Object[] progress) {
		Integer[] progress_int_Array = (Integer[]) progress;
		if (progress_int_Array.length == 1) {
			String msg = null;
			switch (progress_int_Array[0]) {
			case 3:
				msg = "正在加载通讯录……";
				break;
			case 10:
				msg = "正在解析通讯录……";
				break;
			case 20:
				msg = "正在组装联系人信息……";
				break;
			case 40:
				msg = "正在恢复联系人……";
				break;
			case 70:
				msg = "正在恢复联系人详细数据……";
				break;
			case 100:
				msg = "恢复通讯录完成";
				break;
			}
			// other stages keep the current message
			if (msg != null) {
				progressDialog.setMessage(msg);
			}
			progressDialog.setTitle("恢复通讯录 " + progress_int_Array[0] + "%");
			progressDialog.getProgressBar().setProgress(progress_int_Array[0]);
		} else {
			switch (progress_int_Array[0]) {
			case 40:
			case 70:
				// {start, end, done batches, total batches}: map batch progress into [start, end]
				int spro = progress_int_Array[1] - progress_int_Array[0];
				int current = spro * progress_int_Array[2] / progress_int_Array[3]
						+ progress_int_Array[0];
				progressDialog.setTitle("恢复通讯录 " + current + "%");
				progressDialog.getProgressBar().setProgress(current);
				break;
			}
		}
	}

}
