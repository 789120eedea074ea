/*
 * Builds a new activity.contacts list of ContactInfo from the finished query and reads columns by
 * index: 1 is the name, 2 the number, 3 the pinyin and 4 the id as a long. It then sends message 1
 * to activity.handler.
 */
package cn.com.evberia.yunque.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

final class ChooseContactOperateQueryHandler extends AsyncQueryHandler {

	final ChooseContactOperate activity;

	public ChooseContactOperateQueryHandler(final ChooseContactOperate activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// A new list is made even for a null or empty cursor, and message 1 is still sent.
		activity.contacts = new ArrayList();
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			int num = cursor.getCount();
			for (int i = 0; i < num; i++) {
				ContactInfo contactInfo = new ContactInfo();
				cursor.moveToPosition(i);
				String name = cursor.getString(1);// 姓名
				String number = cursor.getString(2);// 号码
				String id = cursor.getString(3);// pinyin
				contactInfo.id = cursor.getLong(4);

				// A leading "+86" is stripped, so "+86123" is stored as "123".
				if (number.startsWith("+86")) {
					contactInfo.name = name;
					contactInfo.number = number.substring(3);
					contactInfo.pinyin = id;
				} else {
					contactInfo.name = name;
					contactInfo.number = number;
					contactInfo.pinyin = id;
				}

				activity.contacts.add(contactInfo);
			}

		}

		if (cursor != null) {
			cursor.close();
		}
		activity.handler.obtainMessage(1).sendToTarget();
	}
}
