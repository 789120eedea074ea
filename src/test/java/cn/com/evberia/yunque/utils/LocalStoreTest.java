package cn.com.evberia.yunque.utils;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Contact2;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database and the temporary groups that the pickers save there. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	@Test
	public void aPickedSetIsSavedOnceAndTheOldestGoesOncePastFifteen() throws Exception {
		YunQueApplication.userPreferences.edit().putString("account_id", "500001").commit();
		save(contact(3, "王五"), contact(1, "张三"));
		save(contact(1, "张三"), contact(3, "王五"));

		assertEquals(Arrays.asList("张三, 王五|1,3"), rows());

		for (int i = 10; i < 25; i++) {
			save(contact(i, "联系人" + i));
		}
		assertEquals("张三, 王五|1,3", rows().get(0));
		save(contact(25, "联系人25"));
		ArrayList<String> rows = rows();
		assertEquals(16, rows.size());
		assertEquals("联系人10|10", rows.get(0));
		assertEquals("联系人25|25", rows.get(15));
	}

	private static Contact2 contact(int id, String name) {
		Contact2 contact = new Contact2();
		contact.setTypeCode(id);
		contact.setDisplayName(name);
		return contact;
	}

	private static void save(Contact2... contacts) throws Exception {
		new TempGroupSaveTask(RuntimeEnvironment.getApplication())
				.execute(new ArrayList[] { new ArrayList<Contact2>(Arrays.asList(contacts)) }).get();
		Thread.sleep(5);
	}

	private static ArrayList<String> rows() {
		YunqueDbHelper db = YunqueDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.openReadable();
		Cursor cursor = db.rawQuery("select name, contactIds from temp_group order by _id");
		ArrayList<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + "|" + cursor.getString(1));
		}
		cursor.close();
		db.close();
		return rows;
	}
}
