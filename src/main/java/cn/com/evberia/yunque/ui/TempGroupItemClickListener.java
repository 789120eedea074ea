/*
 * On a list tap, shows the temp group's name in a toast and opens ChooseContact2 with selectOpType
 * 3 and the group's value string as contactIds.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.evberia.yunque.model.TempGroup;
import cn.com.evberia.yunque.utils.UiHelper;

final class TempGroupItemClickListener implements
		AdapterView.OnItemClickListener {
	final TempGroupActivity activity;

	TempGroupItemClickListener(TempGroupActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// getItemAtPosition goes through the list's adapter, so this cast holds only while that
		// adapter returns TempGroup items.
		TempGroup tempGroup = (TempGroup) activity.listView
				.getItemAtPosition(position);
		// 临时群信息
		String name = tempGroup.getKey();
		String contacts = tempGroup.getValue();

		UiHelper.getInstance(activity).showToast(name, Toast.LENGTH_SHORT);
		Intent intent = new Intent(activity, ChooseContact2.class);
		intent.putExtra("selectOpType", 3);
		intent.putExtra("contactIds", contacts);
		activity.startActivity(intent);
	}
}
