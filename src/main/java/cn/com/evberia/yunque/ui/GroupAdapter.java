/*
 * Adapts the activity's shared groups list to list rows. It reads count and items straight from
 * that list rather than from the ArrayAdapter's own storage, so tasks change activity.groups and
 * then call notifyDataSetChanged. Each row reuses the recycled view when one is given and shows
 * the group name on a button.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.GroupInfo;

final class GroupAdapter extends ArrayAdapter {
    final CompanyContactsActivity activity;

    public GroupAdapter(CompanyContactsActivity companycontactsactivity, Context context) {
        // getView is overridden, so rows come from con_group_item rather than from this resource
        // id.
        super(context, 0);
        this.activity = companycontactsactivity;
    }

    public final GroupInfo getGroupAt(int i) {
        // A null or empty list yields null. getView is only asked for indexes below getCount,
        // which is zero in that case.
        if (activity.groups != null && activity.groups.size() > 0) {
            return (GroupInfo) activity.groups.get(i);
        } else {
            return null;
        }
    }

    @Override
    public final int getCount() {
        return activity.groups != null ? activity.groups.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return getGroupAt(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            // The inflated row is reused by later calls through the view argument, so only the
            // text is reset each time.
            view = activity.layoutInflater.inflate(R.layout.con_group_item, null);
        }
        GroupInfo group = getGroupAt(i);
        Button button = (Button) view.findViewById(R.id.con_group_name);
        button.setText(group.getName());
        // the row, not the button, takes the tap (GroupTabClickListener)
        button.setClickable(false);
        button.setFocusable(false);
        return view;
    }
}
