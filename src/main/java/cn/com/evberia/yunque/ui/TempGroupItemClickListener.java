package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.UiHelper;

final class TempGroupItemClickListener implements
		AdapterView.OnItemClickListener {
	final TempGroupActivity activity;

	TempGroupItemClickListener(TempGroupActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String[] nameAndContacts = (String[]) activity.listView
				.getItemAtPosition(position);
		// 临时群信息
		String name = nameAndContacts[0];
		String contacts = nameAndContacts[1];

		UiHelper.getInstance(activity).showToast(name, Toast.LENGTH_SHORT);
		Intent intent = new Intent(activity, ChooseContact2.class);
		intent.putExtra("selectOpType", 3);
		intent.putExtra("contactIds", contacts);
		activity.startActivity(intent);
	}
}
