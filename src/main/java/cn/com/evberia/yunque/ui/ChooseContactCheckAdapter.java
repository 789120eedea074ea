/*
 * Shows each Contact3 as a row with its phone number and a checkbox, and keeps each row's check
 * state in the shared ChooseContact2.unusedFlags array, one flag per list position. The
 * constructor replaces that array with one sized to the list and sets every flag true, so all rows
 * start checked. getView reads the flag for its position, and the ChooseContactCheckListener
 * attached to each box writes it back when the user taps.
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

import cn.com.evberia.yunque.model.Contact3;

import java.util.ArrayList;

final class ChooseContactCheckAdapter extends BaseAdapter {

	private final ArrayList contacts;
	private final LayoutInflater inflater;
	
	final ChooseContact2 contact;
	
	public ChooseContactCheckAdapter(ChooseContact2 contact, Context context, ArrayList contacts)
	{
		this.contact = contact;
		
        inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        
        // The flag array has exactly contacts.size() entries, so getView can index it by position;
        // if the list's size changes, a new adapter is needed for this to keep holding.
        this.contact.unusedFlags = new boolean[contacts.size()];
        
        for (int i = 0, m = this.contact.unusedFlags.length; i < m; i++)
        {
        	this.contact.unusedFlags[i] = true;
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
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ContactCheckHolder holder;
        if(convertView==null){
        	holder = new ContactCheckHolder();
        	convertView = inflater.inflate(R.layout.dialog_send_msg_item, null);
        	holder.phoneView = ((TextView) convertView.findViewById(R.id.tv_send_msg_phone));
    		holder.checkBox = ((CheckBox) convertView
    				.findViewById(R.id.cb_send_msg_phone));
    		convertView.setTag(holder);
        }else{
            holder = (ContactCheckHolder) convertView.getTag();
        }
        
        Contact3 contactInfo = (Contact3) contacts.get(position);
        holder.phoneView.setText(contactInfo.getPhone());
        boolean isChecked = contact.unusedFlags[position];
        holder.checkBox.setChecked(isChecked);
        // A new listener is set on every bind because a recycled view still carries the listener,
        // and so the position, of the row it showed before.
        holder.checkBox.setOnClickListener(new ChooseContactCheckListener(this, position));
        
		return convertView;
	}
	
	
}
