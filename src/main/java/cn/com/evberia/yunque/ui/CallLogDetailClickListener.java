/*
 * Opens the CallLogDetail screen for one call-log row. The row position is fixed at construction,
 * and when the detail icon is tapped the row is read back through the adapter's getItem and its
 * number is passed on.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.view.View;

import cn.com.evberia.yunque.model.Stats;

/**
 * 点击最近通话Item查看详情
 */
final class CallLogDetailClickListener implements View.OnClickListener {
    final RecentCallLogAdapter adapter;

    private final int position;

    CallLogDetailClickListener(RecentCallLogAdapter recentcalllogadapter, int i) {
        adapter = recentcalllogadapter;
        position = i;
    }

    public final void onClick(View view) {
        // Valid only while the adapter lists the call log, where getItem returns a Stats whose
        // getLabel holds the phone number.
        Stats calllog = (Stats) adapter.getItem(position);
        Intent intent = new Intent(adapter.callLogList, CallLogDetail.class);
        intent.putExtra("number", calllog.getLabel());
        // Request code 1000 is distinct from the 1001 and 1002 that RecentCallItemClickListener
        // uses.
        adapter.callLogList.startActivityForResult(intent, 1000);
    }
}
