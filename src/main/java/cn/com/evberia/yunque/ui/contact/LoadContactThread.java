/*
 * Loads every stored field of contact rawContactId from the repository off the main thread, parses
 * it into the form, then posts 111.
 */
package cn.com.evberia.yunque.ui.contact;

import java.util.List;

final class LoadContactThread extends Thread {

	final AddLocalContact activity;
	
	LoadContactThread(AddLocalContact context) {
		this.activity = context;
	}
	
	@Override
	public final void run() {

		super.run();
		activity.pendingData = activity.repository.getAllData(activity.rawContactId + "");
		List<String[]> phoneNumbers = (List<String[]>) activity.pendingData.get("Phoneinfo");
		// For add type 0 the activity's phoneNumber is appended under the label "手机"; the
		// "Phoneinfo" list must then be non-null and mutable.
		if (activity.addType == 0) {
			phoneNumbers.add(new String[]{"手机", activity.phoneNumber});
		}
		//对加载的电话执行排序
		AddLocalContact.parseContactData(activity, activity.pendingData);
		activity.handler.sendEmptyMessage(111);
	}
}
