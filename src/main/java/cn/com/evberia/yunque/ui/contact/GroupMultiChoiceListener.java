/*
 * Keeps the working strings previousGroupName and previousGroupIds, comma-joined and in step,
 * matched to each checkbox toggle; GroupConfirmListener commits them later. The empty state is a
 * name equal to defaultGroup with null ids.
 */
package cn.com.evberia.yunque.ui.contact;

import android.content.DialogInterface;

final class GroupMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final AddLocalContact activity;
	
	GroupMultiChoiceListener(AddLocalContact local) {
		this.activity = local;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (!isChecked) {  //取消选中 
			// Unchecking drops the entry whose name and id match index which. Both strings must
			// split to the same count, since ids are indexed by the name count; names "A,B" and
			// ids "1,2", unchecking B with id 2, leave "A" and "1".
			String [] groupNames = activity.previousGroupName.split(",");
			String [] groupIds = activity.previousGroupIds.split(",");
			for (int i = 0; i < groupNames.length; i++) {
				if (groupNames[i].equals(activity.groupNames[which]))
					groupNames[i] = null;
				if (groupIds[i].equals(String.valueOf(activity.groupIds[which])))
					groupIds[i] = null;
			}

			activity.previousGroupName = null;
			activity.previousGroupIds = null;
			for (int i = 0; i < groupNames.length; i++) {
				if (groupNames[i] != null) {
					if (activity.previousGroupName == null) {
						activity.previousGroupName = groupNames[i];
						activity.previousGroupIds = String.valueOf(groupIds[i]);
					} else {
						activity.previousGroupName += "," + groupNames[i];
						activity.previousGroupIds += "," + String.valueOf(groupIds[i]);
					}
				}
			}
		} else {  //选中
			// Adding to the empty state replaces it; otherwise the group is appended, so "A","1"
			// plus C with id 5 becomes "A,C","1,5".
			if (activity.previousGroupName.equals(activity.defaultGroup) && activity.previousGroupIds == null) {
				activity.previousGroupName = activity.groupNames[which];
				activity.previousGroupIds = String.valueOf(activity.groupIds[which]); 
			} else {
				activity.previousGroupName += "," + activity.groupNames[which];
				activity.previousGroupIds += "," + activity.groupIds[which];
			}
		}
		// Removing the last group leaves ids null and restores the default name, the empty state
		// tested above.
		if (activity.previousGroupName == null)
			activity.previousGroupName = activity.defaultGroup;
	}
}
