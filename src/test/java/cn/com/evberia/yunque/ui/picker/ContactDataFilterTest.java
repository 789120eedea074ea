package cn.com.evberia.yunque.ui.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.ui.GroupsTestSupport;

import com.unicom.yunque.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactDataFilterTest {

	@Test
	public void returnsTheNumbersTicked() throws Exception {
		Host.setUp();
		Host.addContact("李四", "13900000002", "13900000003");
		YunQueApplication app = GroupsTestSupport.loadContacts(1);
		ContactDataFilter filter = Robolectric.buildActivity(ContactDataFilter.class,
				new Intent().putExtra("contacts", new ArrayList(app.getContacts()))).setup().get();
		filter.findViewById(R.id.action_bar_next).performClick();
		assertEquals(false, filter.isFinishing());

		ExpandableListView list = (ExpandableListView) filter.findViewById(R.id.contact_data_list_view);
		// flat positions: the contact, then its two numbers
		list.performItemClick(filter.adapter.getChildView(0, 1, true, null, list), 2, 2);
		filter.findViewById(R.id.action_bar_next).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
		ArrayList phones = (ArrayList) shadowOf(filter).getResultIntent().getSerializableExtra("phones");
		assertEquals(1, phones.size());
		assertEquals("13900000003", ((Contact3) phones.get(0)).getNumber());
	}
}
