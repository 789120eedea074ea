/*
 * Commits the group choices from the multi-choice dialog: the working strings previousGroupIds and
 * previousGroupName become the chosen group, the name is shown, and selectedGroupIds is rebuilt
 * from the comma list.
 */
package cn.com.evberia.yunque.ui.contact;

import android.content.DialogInterface;

final class GroupConfirmListener implements DialogInterface.OnClickListener {

	final AddLocalContact activity;
	
	GroupConfirmListener(AddLocalContact context) {
		this.activity = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.markChanged();
		activity.groupIdsText = activity.previousGroupIds; 
		activity.groupName = activity.previousGroupName;
		activity.groupNameText.setText(activity.groupName);
		activity.selectedGroupIds.clear();
		System.out.println("GroupChoicedText:" + activity.groupName + "GroupIDChoicedText:" + activity.groupIdsText);
		if (activity.groupIdsText != null) {
			// For example "3,7" yields 3 and 7; any piece that is not a number makes Long.valueOf
			// throw NumberFormatException.
			String[] ids = activity.groupIdsText.split(",");
			for (int i = 0; i < ids.length; i++) {
				activity.selectedGroupIds.add(Long.valueOf(ids[i]));
			}
		}
	}
}
