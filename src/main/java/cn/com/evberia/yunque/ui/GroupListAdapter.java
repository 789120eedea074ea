/*
 * Draws the Contacts group strip, one button per "id:name" string, and highlights the current
 * group.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class GroupListAdapter extends ArrayAdapter {
	public GroupListAdapter(Contacts contacts, Context context,
			ArrayList<String> groupList) {
		super(context, 0, groupList);
		this.contacts = contacts;
	}

	final Contacts contacts;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a fresh row.
		View convertview = this.contacts.layoutInflater.inflate(
				R.layout.con_group_item, null);
		String dataString = ((String) getItem(position)).toString();
		// Items must be "id:name" with a numeric id: "12:Friends" gives id 12 and the label
		// Friends.
		String[] dataArray = dataString.split(":");
		Integer groupId = Integer.parseInt(dataArray[0]);
		Button btn = (Button) convertview
				.findViewById(R.id.con_group_name);

		if (groupId == Contacts.currentGroupId) {
			btn.setTag("true");
			convertview
					.setBackgroundResource(R.drawable.con_menu_on);
		} else {
			btn.setTag("false");
			convertview
					.setBackgroundResource(R.drawable.group_bg);
		}
		// Every button gets the same groupClickListener. The view id set here and the tag set
		// above are what set one button apart from another.
		btn.setId(groupId.intValue());
		btn.setText(dataArray[1]);
		btn.setOnClickListener(this.contacts.groupClickListener);
		return convertview;
	}
}
