/*
 * Lists ContactInfo2 rows with name, phone and a checkbox, and builds the letter index that
 * ChooseContactGroupSmsLetterListener reads. The constructor writes two structures into the
 * activity. groupMap maps each section key to the first list position that has it. phoneNumbers
 * holds the key at each section's first position and null everywhere else. Check state is read
 * from activity.checked by position but is never changed here.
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

import java.util.ArrayList;
import java.util.HashMap;

final class ChooseContactGroupSmsAdapter extends BaseAdapter {
    private ArrayList contacts;
    private LayoutInflater inflater;

    final ChooseContactGroupSms activity;

    public ChooseContactGroupSmsAdapter(final ChooseContactGroupSms activity, Context context, ArrayList coontacts)
    {
        this.activity = activity;

        inflater = LayoutInflater.from(context);
        this.contacts = coontacts;

        activity.groupMap = new HashMap();

        // phoneNumbers has one entry per row so it can be indexed by the positions stored in
        // groupMap; keys A, A, B leave it as [A, null, B].
        activity.phoneNumbers = new String[contacts.size()];

        // Section keys are getAlpha of getEmail, which the query handler fills from cursor
        // column 3. Equal adjacent keys share a section: keys A, A, B give groupMap {A=0, B=2}.
        for (int i = 0; i < contacts.size(); ++i)
        {
            String currentKey = ChooseContactGroupSms.getAlpha(((ContactInfo2)contacts.get(i)).getEmail());
            String previousKey;
            // The first row has no predecessor, so it is compared with a single space and starts a
            // section unless its key is exactly one space.
            if (i - 1 >= 0)
                previousKey = ChooseContactGroupSms.getAlpha(((ContactInfo2)contacts.get(i - 1)).getEmail());
            else
                previousKey = " ";

            if (previousKey.equals(currentKey))
                continue;
            String sectionKey = ChooseContactGroupSms.getAlpha(((ContactInfo2)contacts.get(i)).getEmail());
            // A key that comes back after a different key overwrites its earlier entry: keys A, B,
            // A leave groupMap with A=2.
            activity.groupMap.put(sectionKey, Integer.valueOf(i));
            activity.phoneNumbers[i] = sectionKey;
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
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ChooseContactGroupSmsHolder holder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.choosecontactoperate_list_item, null);

            holder = new ChooseContactGroupSmsHolder(this);
            holder.nameView = ((TextView)convertView.findViewById(R.id.choosecontactoperate_list_item_name));
            holder.numberView = ((TextView)convertView.findViewById(R.id.choosecontactoperate_list_item_number));
            holder.checkBox = ((CheckBox)convertView.findViewById(R.id.choosecontactoperate_list_item_checkbox));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChooseContactGroupSmsHolder)convertView.getTag();
        }

        ContactInfo2 contactInfo = (ContactInfo2)contacts.get(position);
        holder.nameView.setText(contactInfo.getName());
        holder.numberView.setText(contactInfo.getPhone());
        // activity.checked must have an entry for every position up to getCount(); this adapter
        // never creates or resizes it.
        boolean isChecked = activity.checked[position];
        holder.checkBox.setChecked(isChecked);

        return convertView;
    }
  }
