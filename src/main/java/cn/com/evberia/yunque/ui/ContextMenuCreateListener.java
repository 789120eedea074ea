/*
 * Builds the long-press menu for a call-log row. It looks up the Stats at the pressed position,
 * stores its name and number in RecentCallLogList.selectedName and selectedNumber, and passes the
 * menu with both values to RecentCallLogList.access$000. While a search is shown, or when the row
 * has no Stats, it adds nothing.
 */
package cn.com.evberia.yunque.ui;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.model.Stats;

final class ContextMenuCreateListener implements View.OnCreateContextMenuListener {
    final RecentCallLogList callLogList;

    private ContextMenuCreateListener(RecentCallLogList recentcalllogview) {
        callLogList = recentcalllogview;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    ContextMenuCreateListener(RecentCallLogList recentcalllogview, byte byte0) {
        this(recentcalllogview);
    }

    public final void onCreateContextMenu(ContextMenu contextmenu, View view,
            ContextMenu.ContextMenuInfo contextmenuinfo) {
        // The cast assumes the menu comes from an AdapterView, whose ContextMenuInfo is an
        // AdapterContextMenuInfo.
        int i = ((AdapterView.AdapterContextMenuInfo) contextmenuinfo).position;
        if (!callLogList.isSearching) {
            Stats calllog = (Stats) callLogList.adapter.getItem(i);
            if (calllog == null) {
                return;
            }
            callLogList.selectedName = calllog.getName();
            callLogList.selectedNumber = calllog.getLabel();
            // For a number with no saved name, the number is used as the name as well.
            if (TextUtils.isEmpty(callLogList.selectedName))
                callLogList.selectedName = callLogList.selectedNumber;
            RecentCallLogList.access$000(callLogList, contextmenu, callLogList.selectedName,
                    callLogList.selectedNumber);
        }
    }
}
