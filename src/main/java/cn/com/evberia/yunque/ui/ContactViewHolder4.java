/*
 * Caches the name, number and checkbox views of one contact row so getView can skip findViewById.
 */
package cn.com.evberia.yunque.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class ContactViewHolder4 {
    TextView nameView;
    TextView numberView;
    CheckBox checkBox;
    
    private ContactViewHolder4(final ContactListAdapter2 argAdapter) {
        adapter = argAdapter;
    }

    /**
     * The byte argument only picks this overload.
     */
    ContactViewHolder4(final ContactListAdapter2 argAdapter, byte b) {
        this(argAdapter);
    }
    
    private final ContactListAdapter2 adapter;
}
