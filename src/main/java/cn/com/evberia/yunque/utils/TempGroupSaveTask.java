/*
 * Saves a list of contacts as a recent temporary group in the temp_group table for the current
 * account. doInBackground builds a display name and a comma-joined id string. It then removes an
 * existing row with the same account and id string or, failing that, the account's oldest row once
 * the table holds more than 15 rows. Finally it inserts a new row.
 */
package cn.com.evberia.yunque.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;

import java.util.ArrayList;
import java.util.Collections;

public final class TempGroupSaveTask extends AsyncTask{
	private Context context;
	
	public TempGroupSaveTask(Context context){
		this.context=context;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// arg0[0] must be a non-empty ArrayList<Contact2>; an empty list makes substring throw.
		@SuppressWarnings("unchecked")
		ArrayList<Contact2> contacts=(ArrayList<Contact2>)arg0[0];
		//拼装显示字符串
		StringBuilder stringBuilder=new StringBuilder();
		int i=0;
		for (Contact2 contact2 : contacts) {
			stringBuilder.append(", ").append(contact2.getDisplayName());
			// The check runs after appending, so the name holds at most 7 contacts: after the
			// seventh append, i is 6, which is greater than 5.
			if(i++>5){
				break;
			}
		}
		// substring(2) drops the leading ", " separator.
		String name=stringBuilder.toString().substring(2);
		
		//拼装存储字符串
		stringBuilder.setLength(0);
		// Sorting before joining makes the stored string follow the comparator's order rather than
		// the caller's, so the duplicate query can match an earlier save of the same contacts.
		Collections.sort(contacts, new ContactIdComparator());
		for (Contact2 contact2 : contacts) {
			stringBuilder.append(",").append(contact2.getTypeCode());
		}
		String idsString=stringBuilder.toString().substring(1);
		
		YunqueDbHelper dbHelper=YunqueDbHelper.getInstance(context);
		dbHelper.openWritable();
		
		Cursor cursor=dbHelper.rawQuery("select count(1) from temp_group;");
		int tGroupCount=0;
		if(cursor!=null && cursor.getCount()>0){
			if (cursor.moveToFirst()) {
				tGroupCount=cursor.getInt(0);
				Log.d("Contacts", "count = " + tGroupCount);
			}
		}
		cursor.close();
		//检查是否重复
		String userId=YunQueApplication.userPreferences.getString("account_id", "-1");
		Cursor duplicateCursor2=dbHelper.query("temp_group", new String[]{"_id"}, "userId = ? and contactIds = ?", 
				new String[] {userId,idsString}, null, null, null);
		if(duplicateCursor2!=null && duplicateCursor2.getCount()>0){
			if(duplicateCursor2.moveToFirst()){
				//如果存在则只要更新时间
				int pkId=duplicateCursor2.getInt(0);
				if(pkId!=-1){
					dbHelper.delete("temp_group", "_id=?", new String[]{String.valueOf(pkId)});
				}
			}
		}else if(tGroupCount>15){
			//如果超过15条记录，删除最旧的一条
			Cursor delCursor=dbHelper.query("temp_group", new String[]{"_id"}, "userId = ?", 
					new String[] {userId}, null, "time asc","1");
					
			if(delCursor!=null && delCursor.getCount()>0){
				if(delCursor.moveToFirst()){
					int pkId=delCursor.getInt(0);
					if(pkId!=-1){
						dbHelper.delete("temp_group", "_id=?", new String[]{String.valueOf(pkId)});
					}
				}
			}
			delCursor.close();
		}
		ContentValues values=new ContentValues();
		values.put("userId", YunQueApplication.userPreferences.getString("account_id", "-1"));
		values.put("name", name);
		values.put("contactIds", idsString);
		dbHelper.insert("temp_group", values);
		duplicateCursor2.close();
		dbHelper.close();
		
		return null;
	}

}
