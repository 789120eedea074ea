/*
 * Handles taps in the group list by showing the tapped group's name as the title. It then either
 * opens the operations dialog or loads the group's members. activity.allGroupItem remembers the
 * last tapped button, so tapping the same group again opens the dialog instead of reloading.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.GroupInfo;

final class GroupTabClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    GroupTabClickListener(CompanyContactsActivity companycontactsactivity)
    {
        activity = companycontactsactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Button button = (Button)view.findViewById(R.id.con_group_name);
        // The tap position counts header views, so they are subtracted to get the index into
        // groupAdapter.
        GroupInfo groupinfo = activity.groupAdapter.getGroupAt(i - activity.groupList.getHeaderViewsCount());
        activity.titleLabel.setText(groupinfo.getName());
        if(button == activity.allGroupItem)
        {
            CompanyContactsActivity.showGroupOperationDialog(activity, groupinfo);
        } else
        {
            // The previously remembered button is reset to the normal background and the tapped
            // one highlighted before members are fetched by group id.
            activity.allGroupItem.setBackgroundResource(R.drawable.con_left);
            button.setBackgroundResource(R.drawable.con_menu_on);
            (new FetchGroupMemberTask(activity)).execute(new String[] {
                String.valueOf(groupinfo.getId())
            });
        }
        activity.allGroupItem = button;
    }

    final CompanyContactsActivity activity;
}
