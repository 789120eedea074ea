/*
 * Fills the long-press menu for call-log rows only; in contact mode it adds nothing, and it also
 * skips null items. It copies the row's name and number into dialer.contactName and
 * dialer.phoneNumber, using the number when the name is empty, then has dialer.createContextMenu
 * build the menu from them.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.model.Stats;

final class ContextMenuListener implements View.OnCreateContextMenuListener {

	ContextMenuListener(Dialer dialer){
		this.dialer = dialer;
	}
	
    final Dialer dialer;
    
    @Override
    public final void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
        int position = ((AdapterView.AdapterContextMenuInfo)contextmenuinfo).position;
        if(!dialer.contactMode) {
            Stats stats = (Stats)dialer.adapter.getItem(position);
        if(stats == null) {                   
            return;
        } else {
            dialer.contactName = stats.getName();
            dialer.phoneNumber = stats.getLabel();
            if(TextUtils.isEmpty(dialer.contactName)) {
                dialer.contactName = dialer.phoneNumber;
            }
        }

        dialer.createContextMenu(contextmenu, dialer.contactName, dialer.phoneNumber);
        }
    }
}
