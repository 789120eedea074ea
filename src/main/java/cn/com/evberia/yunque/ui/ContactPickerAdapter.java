/*
 * A list adapter for the contact picker. Each row shows a contact's display name and a check box
 * whose state comes from the picker's checked array. The constructor also fills the picker's
 * letter index: cache maps each delimiter to the position where its group starts, and stringArray
 * holds that delimiter at that position and null elsewhere. LetterSelectListener2 reads both to
 * jump the list.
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

final class ContactPickerAdapter extends BaseAdapter {
	final ContactPicker picker;
	
	private LayoutInflater inflater;
	private ArrayList contactList;
	
	public ContactPickerAdapter(ContactPicker ownerPicker, Context context, ArrayList contacts)
    {
		picker = ownerPicker;
        inflater = LayoutInflater.from(context);
        contactList = contacts;
        // Each new adapter replaces the picker's index, so the index always describes the list
        // this adapter shows.
        picker.cache = new HashMap();
        // The array is sized to the list, but only the start positions of groups get a value.
        picker.stringArray = new String[contacts.size()];
        int i = 0;
        
        // remember the first position of every delimiter group
        while(i < contacts.size()) 
        {
            Contact2 contact = (Contact2)contacts.get(i);
            String currentDelimiter = contact.getDelimiter();
            String s;
            
            // Position 0 is compared with a single space, so it starts a group unless its own
            // delimiter is " ".
            if(i - 1 >= 0)
                s = ((Contact2)contacts.get(i - 1)).getDelimiter();
            else
            	s = " ";
            
            // A group starts wherever the delimiter differs from the previous row's. Delimiters A,
            // A, B give cache {A→0, B→2} and stringArray [A, null, B]. For A, B, A, put overwrites
            // A, so cache holds A→2.
            if(!s.equals(currentDelimiter))
            {
            	s = ((Contact2)contacts.get(i)).getDelimiter();
            	picker.cache.put(s, Integer.valueOf(i));
            	picker.stringArray[i] = s;
            }
            i++;
            
        }
    }
	
	@Override
	public final int getCount()
    {
        return contactList.size();
    }

	@Override
    public final Object getItem(int i)
    {
        return contactList.get(i);
    }

	@Override
    public final long getItemId(int i)
    {
        return (long)i;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	ContactViewHolder holder;
    	
    	// Rows are recycled. A new row stores its holder as its tag, and a recycled row gets the
    	// holder back from that tag.
    	if (convertView == null)
        {
    		convertView = inflater.inflate(R.layout.choose_contact_item, null);
    		holder = new ContactViewHolder(this, (byte)0);
    		holder.nameView = (TextView)convertView.findViewById(R.id.choose_item_name);
    		holder.checkBox = (CheckBox)convertView.findViewById(R.id.choose_item_checkbox);
    		convertView.setTag(holder);
    	}else
    	{
    		holder = (ContactViewHolder)convertView.getTag();
    	}
    	Contact2 contact = (Contact2)contactList.get(position);
    	
    	holder.nameView.setText(contact.getDisplayName());
        // picker.checked must have at least as many entries as the list.
        boolean isChecked = picker.checked[position];
        holder.checkBox.setChecked(isChecked);
        return convertView;
    }
}
