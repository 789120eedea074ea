/*
 * Backs GroupSetting's list with the static GroupSetting.groupList, whose entries are String
 * arrays of {id, name}. getView inflates a row or reuses one, fills in the name and a member count
 * queried from the contacts provider, and attaches two listeners. Tapping the content area opens
 * the group menu, and tapping the delete icon opens the delete confirmation. Each bind also writes
 * the row and its content area into the activity's leftLayout and rightLayout fields.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.utils.ContactsHelper;

//分组适配器
final class GroupAdapter2 extends BaseAdapter {
	public GroupAdapter2(GroupSetting setting, Context context) {
		this.activity = setting;
		inflater = LayoutInflater.from(context);
	}

	private LayoutInflater inflater;
	final GroupSetting activity;

	public final int getCount() {
		// A null list counts as zero rows.
		return GroupSetting.groupList == null ? 0 : GroupSetting.groupList.size();
	}

	public final Object getItem(int position) {
		return GroupSetting.groupList.get(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0, so item ids carry no meaning here.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder2 holder;
		if (convertView == null) {
			holder = new ViewHolder2();
			// Inflating with a null parent means the root layout parameters are not resolved
			// against the list.
			view = inflater.inflate(R.layout.group_setting_item, null);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.group_del);
			holder.barIcon = (ImageView) view.findViewById(R.id.group_bar);
			holder.nameView = (TextView) view.findViewById(R.id.group_name);
			holder.countView = (TextView) view.findViewById(R.id.group_contact_count);
			view.setTag(holder);
		} else {
			view = convertView;
			// A recycled row already carries its holder as its tag, which skips the findViewById
			// lookups.
			holder = (ViewHolder2) view.getTag();
		}

		// These fields are overwritten on every bind, so they hold the row bound most recently,
		// which is not necessarily the one the user tapped.
		activity.leftLayout = (RelativeLayout) view;
		final String groupId = ((String[]) GroupSetting.groupList.get(position))[0];
		final String groupName = ((String[]) GroupSetting.groupList.get(position))[1];
		// New listeners are attached to the content area and the delete icon on every bind, so a
		// recycled row acts on the group it now shows.
		activity.rightLayout = (RelativeLayout) view.findViewById(R.id.group_content);

		//分组内容监听器
		activity.rightLayout.setOnClickListener(new GroupContentClickListener(this, groupId, groupName));
		holder.nameView.setText(groupName);
		// The count is a provider query made on every bind, on the thread that draws the list.
		holder.countView.setText(ContactsHelper.countGroupMembers(activity.resolver, groupId) + "");

		//删除图标监听器:删除该组
		holder.deleteIcon.setOnClickListener(new GroupDeleteClickListener(this, groupId, groupName));

		return view;
	}
}
