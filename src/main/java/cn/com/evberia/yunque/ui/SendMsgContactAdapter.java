package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.evberia.yunque.model.Contact3;

import com.unicom.yunque.R;

import java.util.ArrayList;

/**
 * Lists phone numbers as checkbox rows for a send-message dialog, with the checked state kept in
 * contacts.checkedStates rather than in the views. The constructor sizes that array to the list,
 * getView copies each slot into its row's box, and onClick writes taps back. This keeps the array
 * correct even as rows are recycled.
 */
final class SendMsgContactAdapter extends BaseAdapter implements View.OnClickListener {

    final Contacts contacts;
    private final LayoutInflater mInflater;
    private final ArrayList contactList;
    
    public SendMsgContactAdapter(Contacts contacts, Context context, ArrayList list) {
        this.contacts = contacts;
        mInflater = LayoutInflater.from(context);
        contactList = list;
        
        // A new adapter replaces any earlier array and starts every number checked: three numbers
        // give [true, true, true].
        contacts.checkedStates = new boolean[ contactList.size() ];
        
        int i = 0;
        for ( i= 0; i< contacts.checkedStates.length; i++)
        	contacts.checkedStates[i] = true;
    }

    public int getCount() {
        return contactList.size();
    }

    public Object getItem(int position) {
        return contactList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

    	ContactViewHolder2 holder;    	
        if (convertView == null) {
        	holder = new ContactViewHolder2((byte) 0);
            convertView = mInflater.inflate(R.layout.dialog_send_msg_item, null);
            holder.phoneView = ((TextView)convertView.findViewById(R.id.tv_send_msg_phone));
            convertView.setTag(holder);    
        } else {
        	holder = (ContactViewHolder2) convertView.getTag();
        }
        	
        
        Contact3 item = (Contact3) contactList.get(position);
        
        holder.phoneView.setText(item.getPhoneNumber());
        // The row's box keeps checkedStates[position], which SendMessageListener2 sends to.
        CheckBox box = (CheckBox) convertView.findViewById(R.id.cb_send_msg_phone);
        // The tag carries the row position to onClick, since one listener serves all boxes.
        // setChecked does not fire an OnClickListener, so rebinding a recycled row never writes
        // back into the array.
        box.setTag(Integer.valueOf(position));
        box.setChecked(contacts.checkedStates[position]);
        box.setOnClickListener(this);

        return convertView;
    }

    public void onClick(View box) {
        // Unchecking row 1 of three turns [true, true, true] into [true, false, true].
        contacts.checkedStates[((Integer) box.getTag()).intValue()] = ((CheckBox) box).isChecked();
    }

}
