/*
 * Turns the result of an asynchronous contacts query into ContactInfo2 objects on picker.contacts.
 * It then tells the picker's handler to display them.
 */
package cn.com.evberia.yunque.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

final class ContactQueryHandler3 extends AsyncQueryHandler {
	public ContactQueryHandler3(final YunQueUserPhonePicker p, ContentResolver cr) {
		super(cr);
		picker = p;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor)// 查询完成
	{
		// A fresh list is made even when the cursor is null or empty, so the picker then shows an
		// empty list.
		picker.contacts = new ArrayList();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();// 游标移动到第一项
			int counts = cursor.getCount();
			for (int i = 0; i < counts; i++) {
				ContactInfo2 contact = new ContactInfo2();
				cursor.moveToPosition(i);
				// The column indexes depend on the query's projection order: 1 name, 2 phone, 3
				// email, 4 id.
				String name = cursor.getString(1); // 取得联系人名字
				String phone = cursor.getString(2); // 取得第一个号码
				String email = cursor.getString(3); // 获取邮箱
				contact.setId(cursor.getInt(4)); //取出所有记录的"手机"的ID，便于查出每个人的多个电话号码
				// Strips a leading country prefix, so "+86123" is stored as "123".
				if (phone.startsWith("+86")) // 把电话号码前面的+86去掉
				{
					contact.setName(name);
					contact.setPhone(phone.substring(3));
					contact.setEmail(email);
				} else {
					contact.setName(name);
					contact.setPhone(phone);
					contact.setEmail(email);
				}
				picker.contacts.add(contact);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		// Sent after the cursor is closed. PickerHandler treats what = 1 as "show the contact
		// list".
		picker.handler.obtainMessage(1).sendToTarget(); // 通知主线程显示数据
	}
	
	private final YunQueUserPhonePicker picker;
}
