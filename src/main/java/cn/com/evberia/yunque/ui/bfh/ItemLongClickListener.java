/*
 * On a long press, looks up the Participant at the pressed position and passes it, with the
 * activity, to BFHMainActivity.showContextMenu.
 */
package cn.com.evberia.yunque.ui.bfh;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BFHMainActivity activity;

    ItemLongClickListener(BFHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        Participant p = (Participant) activity.participantsList.getItemAtPosition(i);

        BFHMainActivity.showContextMenu(activity, p);

        // Returning false reports the long click as not consumed.
        return false;
    }
}
