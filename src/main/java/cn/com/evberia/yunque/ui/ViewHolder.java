/*
 * Caches the child views of one list row as its view tag. Each row type fills only the fields its
 * layout has, and the others stay null.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{

    ViewHolder(ContactListAdapter contactlistadapter)
    {
        adapter = contactlistadapter;
    }

    ImageView expanderView;
    TextView nameView;
    CheckBox checkBox;
    TextView companyView;
    TextView departmentView;
    TextView jobView;
    TextView mobileView;
    final ContactListAdapter adapter;
}
