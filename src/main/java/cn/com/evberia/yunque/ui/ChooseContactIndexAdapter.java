/*
 * Lists Contact2 rows with a display name and a checkbox, and builds the letter index for the
 * owning ChooseContact2. The constructor fills contact.valueMap with the first position of each
 * delimiter. It fills contact.unusedNames with the delimiter at each section start and null
 * elsewhere. Both are replaced each time an adapter is built. Check state is read from
 * contact.checked.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.Contact2;

import java.util.ArrayList;
import java.util.HashMap;

final class ChooseContactIndexAdapter extends BaseAdapter {
    private ArrayList contacts;
    private LayoutInflater inflater;

    final ChooseContact2 contact;

    public ChooseContactIndexAdapter(final ChooseContact2 contact, Context context, ArrayList contacts)
    {
        this.contact = contact;

        inflater = LayoutInflater.from(context);
        this.contacts = contacts;

        contact.valueMap = new HashMap();
        contact.unusedNames = new String[contacts.size()];

        // Rows share a section only when equal delimiters are adjacent: delimiters A, A, B give
        // valueMap {A=0, B=2} and unusedNames [A, null, B].
        for (int i = 0; i < contacts.size(); ++i)
        {
            String rowDelimiter = ((Contact2)contacts.get(i)).getDelimiter();
            String previousDelimiter;
            if (i - 1 >= 0)
                previousDelimiter = ((Contact2)contacts.get(i - 1)).getDelimiter();
            else
                previousDelimiter = " ";

            // The first row is compared with a single space, so it starts a section unless its
            // delimiter is exactly one space.
            if (previousDelimiter.equals(rowDelimiter))
                continue;

            String sectionKey = ((Contact2)contacts.get(i)).getDelimiter();
            // A delimiter that comes back after a different one overwrites its earlier entry with
            // the later position.
            contact.valueMap.put(sectionKey, Integer.valueOf(i));
            contact.unusedNames[i] = sectionKey;
        }
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChooseContactItemHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.choose_contact_item, null);
            holder = new ChooseContactItemHolder(this);
            holder.nameView = ((TextView)convertView.findViewById(R.id.choose_item_name));
            holder.checkBox = ((CheckBox)convertView.findViewById(R.id.choose_item_checkbox));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChooseContactItemHolder)convertView.getTag();
        }

        Contact2 rowContact = (Contact2)contacts.get(position);
        holder.nameView.setText(rowContact.getDisplayName());
        // contact.checked must cover every position; it is set outside this adapter.
        boolean rowChecked = this.contact.checked[position];
        holder.checkBox.setChecked(rowChecked);
        return convertView;
    }
  }
