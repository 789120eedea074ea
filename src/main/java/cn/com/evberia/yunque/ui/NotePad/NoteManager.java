/*
 * Keeps notes in the local notepad table through YunqueDbHelper and exchanges them with the
 * notepad web service over HTTP POST. Each database method opens the helper, runs one statement or
 * query, and closes the helper in finally. Rows carry a sync flag upto, an edit flag edittag and a
 * soft-delete flag deletetap, and the read methods filter on deletetap and on the account id
 * stored in preferences. Remote calls send a user id and the key built by QuerySigner, and reduce
 * the reply to a status string or a list of parsed NoteItem objects.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.NoteItem;
import cn.com.evberia.yunque.utils.NoteXmlHandler;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.YunqueDbHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 笔记的本地存储与服务器同步
 */
public final class NoteManager {

	private String baseUrl = "";
	private YunqueDbHelper dbHelper = null;
	/**
	 * This is read once at construction and used only by fetchRemoteNotes. The other methods take
	 * a user id argument or reread the preference on each call.
	 */
	private String accountId = "";
	private QuerySigner keyProvider = null;

	public NoteManager(Context context) {

		this.dbHelper = YunqueDbHelper.getInstance(context);
		this.baseUrl = "http://www.notes.example/v2/notepad.php";
		this.keyProvider = QuerySigner.getInstance(context);
		this.accountId = YunQueApplication.userPreferences.getString("account_id", "-1");
	}

	/**
	 * 比较两个数据的大小，若p1新返回true,否则返回false
	 * 
	 * @param p1
	 * @param p2
	 * @return
	 */
	public static boolean isNewer(String p1, String p2) {
		// Both arguments must look like yyyy-MM-dd HH:mm:ss; a missing space or field throws,
		// which getLocalNotes turns into a null result.
		String[] htime = p1.split(" ")[1].split(":");
		String[]hdate = p1.split(" ")[0].split("-");
		
		String[] ctime = p2.split(" ")[1].split(":");
		String[]cdate = p2.split(" ")[0].split("-");
		
		Calendar hc = Calendar.getInstance();
		long base = hc.getTimeInMillis();
		// Calendar months start at zero, hence the minus one. Milliseconds keep the value from
		// getInstance and are shared by both readings, so they cancel out.
		hc.set(Integer.valueOf(hdate[0]), Integer.valueOf(hdate[1])-1, Integer.valueOf(hdate[2]), Integer.valueOf(htime[0]), Integer.valueOf(htime[1]), Integer.valueOf(htime[2]));
		long o1 =hc.getTimeInMillis();
		hc.set(Integer.valueOf(cdate[0]), Integer.valueOf(cdate[1])-1, Integer.valueOf(cdate[2]), Integer.valueOf(ctime[0]), Integer.valueOf(ctime[1]), Integer.valueOf(ctime[2]));
		long o2 =hc.getTimeInMillis();
		// Subtracting both values from base is the same as o1 > o2, so p1 wins only when it is
		// strictly later. For example, 10:00:01 against 10:00:00 on the same day gives true, and
		// equal times give false.
		return base-o1 < base-o2;
	}
	
	/**
	 * 删除本地草稿
	 * @return 1、删除成功；-1、删除失败
	 */
	private int deleteDraftNotes(){
		try {
			this.dbHelper.openWritable();
			// Removes matching rows for every account, since the filter has no userId condition.
			this.dbHelper.delete("notepad", "noteid = -1 and upto = 1", null);
			return 1;
		} catch (Exception ex) {
			System.out.println("delete notepad error!");
			return -1;
		} finally {
			this.dbHelper.close();
		}
	}

	/**
	 * 删除本地保存的笔记
	 * 
	 * @param noteId
	 *            待删除笔记的本地_id
	 * @param completly
	 *            true ：从数据库中删除 false ：只标记为已删除 return
	 *            1、删除成功；-1、删除失败
	 */
	public final int deleteNote(int noteId, boolean completly) {
		int result = 1;
		try {
			// The id is concatenated into the filter, so it matches the row's local _id, not the
			// server noteid.
			String sql = "_id = " + noteId;
			this.dbHelper.openWritable();
			if (completly) {
				this.dbHelper.delete("notepad", sql, null);
			} else {
				// This is a soft delete: deletetap 1 hides the row from getLocalNotes and lists it
				// in getDeletedNotes.
				ContentValues values = new ContentValues();
				values.put("deletetap", 1);
				this.dbHelper.update("notepad", values, sql, null);
			}

		} catch (Exception ex) {
			result = -1;
			System.out.println("delete notepad error!");
		} finally {
			this.dbHelper.close();
		}
		return result;
	}

	/**
	 * 保存web上缺少的笔记，以免数据丢失
	 * 
	 * @return 1、保存成功；-1、保存不成功
	 */
	public final int saveMissingNotes(List<NoteItem> localNotes, List<NoteItem> remoteNotes) {
		try {
			NoteItem localNote = null;
			NoteItem remoteNote = null;
			boolean contained = false;
			// Drafts are removed first. Then each local note whose noteId has no match in the
			// remote list is inserted as a new row with upto 1, keeping its id, content, tag and
			// time. A note that does have a match is left alone.
			this.deleteDraftNotes();//删除本地草稿
			for (int i = 0; i < localNotes.size(); i++) {
				localNote = localNotes.get(i);
				contained = false;
				// This is a linear scan, so the cost is local count times remote count; ids are
				// compared as ints.
				for (int j = 0; j < remoteNotes.size(); j++) {
					remoteNote = remoteNotes.get(j);
					if (localNote.getNoteId() == remoteNote.getNoteId()) {
						contained = true;
						break;
					}
				}
				if (!contained) {
					localNote.getTitle();
					// With isUpdate false the folderId is not used, because only an update applies
					// the _id filter.
					this.saveNote(localNote.getFolderId(), 1, localNote.getNoteId(), false, localNote.getContent(), localNote.getMultimediaTag(), localNote.getCreateTime());
				}
			}

			return 1;
		} catch (Exception ex) {
			System.out.println("fail to save note to local becuse:" + ex.getMessage());
			return -1;
		}

	}

	/**
	 * @Title: saveNote
	 * @Description: 保存笔记
	 * @param folderId
	 *            本地记录的_id
	 * @param upto
	 *            同步状态
	 * @param noteId
	 *            笔记id
	 * @param isUpdate
	 *            true更新；false创建
	 * @param lastEditTime
	 *            上一次编辑时间
	 * @return 新建记录的行id，更新时为0，出错时为-1
	 */
	public final long saveNote(int folderId, int upto, int noteId, boolean isUpdate, String content, String multimediaTag, String lastEditTime) {
		// Returns 0 on a successful update, the new row id on an insert, and -1 if a database call
		// inside the try throws. openWritable runs before the try, so an exception there reaches
		// the caller.
		long result = 0;
		String sql = "_id = " + folderId;
		this.dbHelper.openWritable();
		String title = content;
		// The title is a prefix of the content. Text over 10 characters keeps its first 9, so 12
		// characters give a 9-character title; 10 or fewer are kept whole.
		if ( content != null && content.length() >10){
			title = content.substring(0, 9);
		}
		
		try {
			ContentValues values = new ContentValues();
			// The user id is taken from preferences at save time and defaults to -1 when none is
			// stored.
			values.put("userId", YunQueApplication.userPreferences.getString("account_id", "-1"));
			values.put("input", content);
			values.put("multimediatag", multimediaTag);
			values.put("title", title);
			values.put("time", lastEditTime);
			values.put("upto", upto);
			values.put("noteid", noteId);
			if (isUpdate) {
				
				
				
				// Only updates with upto -1, as auto-save sends, set edittag to 1; other updates
				// leave edittag unchanged because it is not in values.
				if ( upto == -1){
					values.put("edittag", 1);
				}
					
				this.dbHelper.update("notepad", values, sql, null);

			} else {
				result = this.dbHelper.insert("notepad", values);
			}
		} catch (Exception ex) {
			System.out.println("fail to save note to local becuse:" + ex.getMessage());
			result = -1;

		} finally {
			this.dbHelper.close();
		}
		return result;
	}

	/**
	 * 上传笔记到服务器
	 * 
	 * @param userId
	 *            用户id
	 * @param content
	 *            笔记内容
	 * @return 返回ok或者fail
	 */
	public final String uploadNote(int noteId, String userId, String content, String multimediaTag, boolean isUpdate) {
		String result = "";
		String url = this.baseUrl;
		if(isUpdate){
			// An update puts the server note id in the URL; an add leaves the server to assign
			// one.
			url +="?action=modify&userid=" + userId + "&id=" + noteId + "&key=" +  this.keyProvider.buildAuthQuery();
		}
		else{
			url +="?action=add&userid=" + userId + "&key=" +  this.keyProvider.buildAuthQuery();
		}
		
		// Content and attachment tag go in the POST body as UTF-8 form fields.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("multimediatag", multimediaTag);
		hashmap.put("content", content);

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		Set<String> keySet = hashmap.keySet();
		for (String key : keySet) {
			String value = hashmap.get(key);
			NameValuePair pair = new BasicNameValuePair(key, value);
			params.add(pair);
		}

		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse getResponse = httpClient.execute(httppost);
			int statusCode = getResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				InputStream inputStream = getResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, HTTP.UTF_8));
				// Only the first reply line is kept, and only for HTTP 200. Other status codes and
				// caught exceptions leave result empty, which becomes fail below.
				result = reader.readLine();
				if (result == null) {
					result = "";
				}
				inputStream.close();
				reader.close();
			}
		} catch (UnsupportedEncodingException ex) {
			System.out.println("UnsupportedEncodingException:" + ex.getCause());
			ex.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			System.out.println("ClientProtocolException:" + e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("IOException:" + e.getCause());
		}
		if (!isUpdate) {
			// An add succeeds when the first line is all digits, so 42 gives ok while an empty
			// line or an error text gives fail. A modify succeeds only on the exact text ok.
			if (Pattern.matches("\\d{1,}", result)) {
				result = "ok";
			} else {
				result = "fail";
			}
		} else {
			if (result.equals("ok")) {
				result = "ok";
			} else {
				result = "fail";
			}
		}
		return result;
	}
	
	/**
	 * 删除网上笔记
	 * @param userId 用户ID
	 * @param noteId 笔记ID
	 * @return 服务器返回的内容
	 */
	public final String deleteRemoteNote(String userId, int noteId){
		URL url;
		StringBuilder tmpResult = new StringBuilder();
		try {
			// Every parameter travels in the query string; nothing is written to the request body.
			String remoteUrl = this.baseUrl
					+ "?action=del&userid=" + userId + "&id=" + noteId + "&key=" + this.keyProvider.buildAuthQuery();
			url = new URL(remoteUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-type", "text/xml");
			connection.setRequestProperty("Charset", "UTF-8");
			// Two-second connect and read limits bound how long DeleteNoteThread waits on the
			// server.
			connection.setReadTimeout(2000);
			connection.setConnectTimeout(2000);

			InputStream inputStream = null;
			try {
				inputStream = connection.getInputStream();
				BufferedReader brd = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				String line = null;
				// Lines are joined with no separator, so a multi-line reply becomes one string.
				while ((line = brd.readLine()) != null) {
					tmpResult.append(line);
				}
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();		
		}
		
		// Any exception, including a timeout, is printed, and the method returns whatever was read
		// so far, often an empty string. A caller comparing with ok sees that as a failure.
		return tmpResult.toString();
	}

	/**
	 * 从sqlite3数据库中得到笔记
	 */
	public final List<NoteItem> getLocalNotes() {
		ArrayList<NoteItem> noteItemList = null;
		Cursor cursor = null;
		// Filters on the account id in preferences and skips soft-deleted rows.
		String sql = "userId = " + YunQueApplication.userPreferences.getString("account_id", "-1") + " and deletetap != 1";
		String sql2 = "userId = " + YunQueApplication.userPreferences.getString("account_id", "-1") + " and upto = 0 and deletetap != 1";
		try {
			this.dbHelper.openReadable();
			cursor = this.dbHelper.query("notepad", new String[] { "_id", "noteid", "title", "input", "time", "upto", "edittag", "multimediatag" }, sql, null, null, null, null);
			// The query names eight columns, so the list is created whenever a cursor comes back.
			if (cursor.getColumnCount() > 0) {
				noteItemList = new ArrayList<NoteItem>();
			}
			while (cursor.moveToNext()) {
				NoteItem noteItem = new NoteItem();
				noteItem.setFolderId(cursor.getInt(0));
				noteItem.setNoteId(cursor.getInt(1));
				noteItem.setTitle(cursor.getString(2));
				noteItem.setContent(cursor.getString(3));
				noteItem.setCreateTime(cursor.getString(4));
				// upto is stored as the item's type and edittag as its position.
				noteItem.setType(cursor.getInt(5));
				noteItem.setPosition(cursor.getInt(6));
				noteItem.setMultimediaTag(cursor.getString(7));
				// Builds the list newest first by insertion: each row goes before the first item
				// it is strictly newer than, or at the end if there is none. With items at 10:00
				// and 08:00 on one day, a 09:00 row lands at index 1. A time equal to an existing
				// one goes after it.
				int pos= noteItemList.size();
				for(int i = 0;i<noteItemList.size();i++){
					NoteItem n = noteItemList.get(i);
					if(NoteManager.isNewer(noteItem.getCreateTime(), n.getCreateTime())){
						pos = i;
						break;
					}
				}
				noteItemList.add(pos, noteItem);
			}
		} catch (Exception ex) {
			System.out.println("fail in  getLocalData:" + ex.getMessage());
			// Any failure, including a malformed time in isNewer, returns null rather than a
			// partial list.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.dbHelper.close();
		}
		return noteItemList;
	}

	/**
	 * 从回收站获取
	 */
	public final List<NoteItem> getDeletedNotes() {
		ArrayList<NoteItem> itlist = null;
		// Selects only this account's soft-deleted rows, in database order, without edittag or the
		// multimedia tag.
		String sqString = "userId = " + YunQueApplication.userPreferences.getString("account_id", "-1") + " and deletetap = 1";
		Cursor cursor = null;
		try {
			this.dbHelper.openReadable();
			cursor = this.dbHelper.query("notepad", new String[] { "_id", "noteid", "title", "input", "time", "upto" }, sqString, null, null, null, null);
			if (cursor != null) {
				itlist = new ArrayList<NoteItem>();
				while (cursor.moveToNext()) {
					NoteItem it = new NoteItem();
					it.setFolderId(cursor.getInt(0));
					it.setNoteId(cursor.getInt(1));
					it.setTitle(cursor.getString(2));
					it.setContent(cursor.getString(3));
					it.setCreateTime(cursor.getString(4));
					it.setType(cursor.getInt(5));
					// Items here are not sorted, unlike getLocalNotes.
					itlist.add(it);
				}
			}
		} catch (Exception ex) {
			System.out.println("getDeletedData have error");
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.dbHelper.close();
		}
		return itlist;
	}

	public final List<NoteItem> fetchRemoteNotes() {
		System.out.println("asdasd");
		List<NoteItem> result = null;
		try {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("action", "get");
			// Uses the account id read in the constructor and sends action, user and key as form
			// fields, not in the URL.
			hashmap.put("userid", this.accountId);
			hashmap.put("key",this.keyProvider.buildAuthQuery());
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(this.baseUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Set<String> keySet = hashmap.keySet();
			for (String key : keySet) {
				String value = hashmap.get(key);
				NameValuePair pair = new BasicNameValuePair(key, value);
				params.add(pair);
			}

			httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse getResponse = httpClient.execute(httppost);
			int statusCode = getResponse.getStatusLine().getStatusCode();
			String xml = "";
			if (HttpStatus.SC_OK == statusCode) {
				InputStream inputStream = getResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, HTTP.UTF_8));
				StringBuilder allString = new StringBuilder();
				String sgString = "";
				// Reply lines are joined with the escaped text &lt;br&gt;. Where a break falls
				// inside element text, the decoded note content then holds a literal <br> in its
				// place.
				while ((sgString = reader.readLine()) != null) {
					if (allString.length() > 0) {
						allString.append("&lt;br&gt;");
					}
					allString.append(sgString);
				}
				xml = allString.toString();

				inputStream.close();
				reader.close();
				System.out.println("xml:" + xml);
				if (xml != null) {

					if (xml == null) {
						return null;
					} else {
						// 解析服务器返回的笔记列表
						SAXParserFactory spf = SAXParserFactory.newInstance();

						SAXParser sp;
						sp = spf.newSAXParser();
						NoteXmlHandler xmlHandler = new NoteXmlHandler();
						XMLReader xr = sp.getXMLReader();
						try {
							// Turns off external general and parameter entities; a parser that
							// rejects either feature keeps its default.
							xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (SAXException ignored) {
							// 解析器不支持这些特性时沿用其默认设置
						}
						xr.setContentHandler(xmlHandler);
						// 传入数据
						xr.parse(new InputSource(new StringReader(xml)));
						// A non-200 status skips parsing and returns null, as does any exception;
						// otherwise the list built by NoteXmlHandler is returned.
						result = xmlHandler.getNotes();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("fail to get notepad!");
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
