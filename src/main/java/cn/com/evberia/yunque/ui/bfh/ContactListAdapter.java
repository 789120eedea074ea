/*
 * Shows a list of strings, one per row. Each row is inflated from local_contactlist with the
 * string placed in contact_name. The count and the items come from the list passed to the
 * constructor, and a null list is treated as empty.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class ContactListAdapter extends ArrayAdapter {
    final BFH activity;
    private ArrayList items;

    private final LayoutInflater inflater;

    public ContactListAdapter(BFH activity, Context context, ArrayList arraylist) {
        super(context, 0, arraylist);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        items = arraylist;
    }

    /**
     * Returns null when there is no list. Otherwise it casts the element to String, so a
     * non-String element throws ClassCastException.
     */
    private String getItemText(int i) {
        if (items == null) {
            return null;
        } else {
            return (String) items.get(i);
        }
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int index) {
        return getItemText(index);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String name = getItemText(position);

        // A fresh row is inflated on every call; convertView is not reused.
        View root = inflater.inflate(R.layout.local_contactlist, null);

        TextView textView = (TextView) root.findViewById(R.id.contact_name);
        textView.setText(name);
        return root;
    }

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }
}
